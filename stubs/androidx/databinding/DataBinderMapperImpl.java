// Stand-in for the data-binding runtime (androidx.databinding), which is not served here.
package androidx.databinding;

/** The merged mapper the build would generate: the app module's mapper and its dependencies. */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.example.new_file_manager.DataBinderMapperImpl");
    }
}
