// Stand-in for the data-binding runtime (androidx.databinding), which is not served here.
package androidx.databinding;

import android.view.View;

/** Entry point of the runtime: the merged mapper and the default component. */
public class DataBindingUtil {
    static final DataBinderMapper sMapper = new DataBinderMapperImpl();
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {}

    public static DataBindingComponent getDefaultComponent() { return sDefaultComponent; }

    /** The binding for a layout root: the one already made for it, else a new one from the mapper. */
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        @SuppressWarnings("unchecked") T b = (T) (existing != null ? existing : sMapper.getDataBinder(component, root, layoutId));
        return b;
    }
}
