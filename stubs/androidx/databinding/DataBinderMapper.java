// Stand-in for the data-binding runtime (androidx.databinding), which is not served here.
package androidx.databinding;

import android.view.View;
import java.util.Collections;
import java.util.List;

/** Maps a layout id (and the root's tag) to its binding class. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);
    public abstract int getLayoutId(String tag);
    public abstract String convertBrIdToString(int id);
    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() { return Collections.emptyList(); }
}
