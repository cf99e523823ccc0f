/*
 * Runs a permission flow chosen by the "permission" intent extra (location, storage or nearby
 * Bluetooth) and ends with RESULT_OK once the needed grants are in place. onCreate sends the first
 * system request. After that, the grant button, the permission result callback and two settings
 * launchers each recheck the live grant state and then finish, change the message, ask again or
 * open the app's settings page. The update methods refresh the shared boolean fields, and
 * updateLocationPermissions must fill locationPermissions before any location request is made.
 */
package shareit.sharekar.midrop.easyshare.copydata;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;


public final class PermissionActivity extends AppCompatActivity {

    /**
     * Holds only views that were actually found, so an id with no view is looked up again on every
     * call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Set by updateLocationPermissionState: it tracks fine location on Android 10 and later, and
     * coarse location before that.
     */
    public boolean hasLocationPermission;

    /**
     * Stays null until updateLocationPermissions runs, and each location request passes it through
     * requireNonNull first.
     */
    public String[] locationPermissions;

    /**
     * True only when all three Bluetooth permissions are granted. It is refreshed only on Android
     * 12 and later and stays false otherwise.
     */
    public boolean hasBluetoothPermission;
    /**
     * Tells requestBluetoothPermissions whether this activity has already shown the nearby dialog
     * once.
     */
    private boolean bluetoothRequested;
    public final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @RequiresApi(Build.VERSION_CODES.S)
    public final String[] bluetoothPermissions = {Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
    public final boolean isAndroid10OrLater;
    /**
     * Both launchers are registered in the constructor because AndroidX accepts registration only
     * before the activity is started. Each launcher routes its result to a static handler.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher;
    @RequiresApi(Build.VERSION_CODES.S)
    public final ActivityResultLauncher<Intent> bluetoothSettingsLauncher;

    public PermissionActivity() {
        isAndroid10OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                PermissionActivity.onAppSettingsResult(PermissionActivity.this, result);
            }
        });
        bluetoothSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                PermissionActivity.onBluetoothSettingsResult(PermissionActivity.this, result);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityPermission);
        // When the extra is missing or unrecognised, no request is made and only the button
        // listener is set up.
        String permissionGroup = getIntent().getStringExtra("permission");
        if (permissionGroup != null) {
            // The switch matches on the string's hash, and the equals check then confirms the
            // actual value. A colliding string falls through to break and does nothing.
            switch (permissionGroup.hashCode()) {
                case -1611296843:
                    if (permissionGroup.equals("LOCATION")) {
                        updateLocationPermissions();
                        TextView textView = (TextView) findViewCached(ViewIds.permissionMessage);
                        if (textView != null) {
                            textView.setText(getString(StringRes.locationPermissionMessage));
                        }
                        // The array was filled by the updateLocationPermissions call just above.
                        String[] requestedPermissions = this.locationPermissions;
                        Objects.requireNonNull(requestedPermissions);
                        ActivityCompat.requestPermissions(this, requestedPermissions, 24);
                        break;
                    }
                    break;
                case -1166291365:
                    if (permissionGroup.equals("STORAGE")) {
                        // The storage flow shows no explanatory message, and its result arrives
                        // with request code 23.
                        ActivityCompat.requestPermissions(this, this.storagePermissions, 23);
                        break;
                    }
                    break;
                case -213175409:
                    if (permissionGroup.equals("NEARBY_PERMISSION")) {
                        TextView messageView = (TextView) findViewCached(ViewIds.permissionMessage);
                        if (messageView != null) {
                            messageView.setText(getString(StringRes.nearbyPermissionMessage));
                        }
                        // Below Android 12 the nearby flow only sets the message and requests
                        // nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Marking the request here means a later button press shows the dialog
                            // again only if the system still offers a rationale.
                            this.bluetoothRequested = true;
                            ActivityCompat.requestPermissions(this, this.bluetoothPermissions, 25);
                            break;
                        }
                    }
                    break;
            }
        }
        // The listener is attached in every flow, including when no extra was given.
        Button button = (Button) findViewCached(ViewIds.grantButton);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PermissionActivity.onGrantButtonClick(PermissionActivity.this, v);
                }
            });
        }
    }

    /**
     * Asks for location again, or sends the user to the app settings when the system no longer shows the dialog;
     * once location is granted, continues with the nearby (Bluetooth) permissions on Android 12 and later.
     */
    public static final void onGrantButtonClick(PermissionActivity permissionActivity, View view) {
        // Rereads the grant state first, because the user may have changed grants in a dialog or
        // in settings since the last check.
        permissionActivity.updateLocationPermissionState();
        // Fills the array here because in the storage or nearby flows onCreate never did, and the
        // requests below need it.
        permissionActivity.updateLocationPermissions();
        if (!permissionActivity.hasLocationPermission) {
            if (permissionActivity.isAndroid10OrLater) {
                // shouldShowRequestPermissionRationale returns false once the user has blocked
                // further dialogs, so that case goes to the settings page instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(permissionActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    String[] requestedPermissions = permissionActivity.locationPermissions;
                    Objects.requireNonNull(requestedPermissions);
                    ActivityCompat.requestPermissions(permissionActivity, requestedPermissions, 24);
                } else {
                    permissionActivity.openAppSettings();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(permissionActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                String[] coarsePermissions = permissionActivity.locationPermissions;
                Objects.requireNonNull(coarsePermissions);
                ActivityCompat.requestPermissions(permissionActivity, coarsePermissions, 24);
            } else {
                permissionActivity.openAppSettings();
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        } else {
            permissionActivity.updateBluetoothPermissionState();
            if (permissionActivity.hasBluetoothPermission) {
                // With both groups granted, the press returns without finishing the activity.
                return;
            }
            permissionActivity.requestBluetoothPermissions();
        }
    }

    /**
     * The result code is ignored. Success is judged only by rereading the grants, and if location
     * is still missing nothing changes.
     */
    public static final void onAppSettingsResult(PermissionActivity permissionActivity, ActivityResult activityResult) {
        permissionActivity.updateLocationPermissionState();
        if (permissionActivity.hasLocationPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissionActivity.updateBluetoothPermissionState();
                if (permissionActivity.hasBluetoothPermission) {
                    permissionActivity.setResult(RESULT_OK);
                    permissionActivity.finish();
                    return;
                }
                // Location is granted but nearby is not, so the message switches and the user must
                // press the button again to continue.
                TextView textView = (TextView) permissionActivity.findViewCached(ViewIds.permissionMessage);
                if (textView != null) {
                    textView.setText(permissionActivity.getString(StringRes.nearbyPermissionMessage));
                    return;
                }
                return;
            }
            permissionActivity.setResult(RESULT_OK);
            permissionActivity.finish();
        }
    }

    // Request code 24 is the location request, 25 the nearby (Bluetooth) request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 24) {
            // An empty result array (a cancelled request) or a denial falls through with no
            // action.
            if (!(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateLocationPermissionState();
                // The live check decides the outcome rather than grantResults.
                if (this.hasLocationPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        updateBluetoothPermissionState();
                        if (!this.hasBluetoothPermission) {
                            TextView textView = (TextView) findViewCached(ViewIds.permissionMessage);
                            if (textView != null) {
                                textView.setText(getString(StringRes.nearbyPermissionMessage));
                                return;
                            }
                            return;
                        }
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // Reached when the first result reported a grant but the live check disagrees; the
                // message resets and location is requested again.
                TextView messageView = (TextView) findViewCached(ViewIds.permissionMessage);
                if (messageView != null) {
                    messageView.setText(getString(StringRes.locationPermissionMessage));
                }
                String[] requestedPermissions = this.locationPermissions;
                Objects.requireNonNull(requestedPermissions);
                ActivityCompat.requestPermissions(this, requestedPermissions, 24);
            }
        } else if (requestCode != 25) {
        } else {
            // Below Android 12 the flag keeps its earlier value, so a nearby result does not
            // finish the activity there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                updateBluetoothPermissionState();
            }
            if (this.hasBluetoothPermission) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Runs only through bluetoothSettingsLauncher, which openBluetoothAppSettings launches only on
     * Android 12 and later. If any Bluetooth grant is still missing, the activity stays open.
     */
    public static final void onBluetoothSettingsResult(PermissionActivity permissionActivity, ActivityResult activityResult) {
        permissionActivity.updateBluetoothPermissionState();
        if (permissionActivity.hasBluetoothPermission) {
            permissionActivity.setResult(RESULT_OK);
            permissionActivity.finish();
        }
    }

    public final void requestBluetoothPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || this.hasBluetoothPermission) {
            return;
        }
        // The first request from this activity always shows the dialog; after that only
        // BLUETOOTH_ADVERTISE decides between the dialog and settings, though all three are
        // requested together.
        if (!this.bluetoothRequested || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_ADVERTISE)) {
            this.bluetoothRequested = true;
            ActivityCompat.requestPermissions(this, this.bluetoothPermissions, 25);
        } else {
            openBluetoothAppSettings();
        }
    }

    /**
     * Opens this app's details page in system settings, and the return is handled by
     * onAppSettingsResult.
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        // Launches through the registered launcher so that coming back from settings triggers a
        // recheck.
        this.settingsLauncher.launch(intent);
    }

    public final void openBluetoothAppSettings() {
        // Does nothing below Android 12, because the Bluetooth permissions and their launcher
        // apply only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            this.bluetoothSettingsLauncher.launch(intent);
        }
    }

    /**
     * Looks up a view by id, caching the result.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        // A cache miss falls back to findViewById; a found view is stored, and null is returned
        // without being cached.
        if (view == null) {
            View foundView = findViewById(id);
            if (foundView != null) {
                map.put(Integer.valueOf(id), foundView);
            } else {
                foundView = null;
            }
            return foundView;
        }
        return view;
    }

    public final void updateLocationPermissionState() {
        boolean granted = true;
        // On Android 10 and later only fine location counts, so coarse alone leaves the flag
        // false.
        if (this.isAndroid10OrLater) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            this.hasLocationPermission = granted;
            return;
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        this.hasLocationPermission = granted;
    }

    @RequiresApi(Build.VERSION_CODES.S)
    public final void updateBluetoothPermissionState() {
        // All three checks must pass. For example, with advertise and connect granted but scan
        // denied, the flag is false.
        this.hasBluetoothPermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.BLUETOOTH_ADVERTISE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED;
    }

    public final void updateLocationPermissions() {
        // Builds a single-entry array matching the check in updateLocationPermissionState, so the
        // requests and the state checks stay in step.
        this.locationPermissions = this.isAndroid10OrLater ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION} : new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
