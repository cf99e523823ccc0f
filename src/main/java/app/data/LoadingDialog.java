/*
 * Loading dialog that shows only when its context is a live Activity, and that can wait until a
 * lifecycle owner resumes before showing. dismissPending links the two paths: dismissSafely sets
 * it, showWhenResumed clears it, and a deferred show checks it. This way a dialog dismissed before
 * the resume never appears.
 */
package app.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.example.resources.R;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {
    /**
     * Weak reference to the constructor's context, which show() reads to find the Activity. Once
     * the reference is cleared, show() does nothing.
     */
    public WeakReference contextRef;

    public boolean dismissPending = false;

   public LoadingDialog(Context context) {
       super(context, R.style.LoadingDialogStyle);
       this.contextRef = new WeakReference(context);
       this.setContentView(R.layout.dialog_loading);
   }

    public static boolean isDismissPending(LoadingDialog inst) {
       return inst.dismissPending;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
       // Shows only for an Activity that is not destroyed, and swallows any exception from
       // super.show(), so calling this after the Activity finishes fails silently.
       if (contextRef!=null && contextRef.get()!=null && contextRef.get() instanceof Activity) {
           Activity act = (Activity) contextRef.get();
           if (act!=null && !act.isDestroyed()) {
               try {
                   super.show();
               } catch (Exception ex) {}
           }
       }
    }

    public void dismissSafely() {
        try {
            // The flag is set before dismissing, so a show still waiting for onResume is cancelled
            // even if dismiss() throws.
            dismissPending = true;
            this.dismiss();
        }catch (Throwable tr){}
    }

    public void showWhenResumed(final LifecycleOwner lifecycleOwner) {
        try {
            this.dismissPending = false;
            final Lifecycle.State state = lifecycleOwner.getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                if(LoadingDialog.isDismissPending(this)) {
                    return;
                }
                this.show();
            } else {
                // One-shot observer: it removes itself on the first onResume, whether or not it
                // shows the dialog.
                DefaultLifecycleObserver listener = new DefaultLifecycleObserver() {
                    @Override
                    public void onResume(@NonNull LifecycleOwner owner) {
                        if (LoadingDialog.isDismissPending(LoadingDialog.this)) {
                            owner.getLifecycle().removeObserver(this);
                            return;
                        }
                        LoadingDialog.this.show();
                        owner.getLifecycle().removeObserver(this);
                    }
                };
                lifecycleOwner.getLifecycle().addObserver(listener);
            }
        }catch (Throwable tr) {}
    }

}
