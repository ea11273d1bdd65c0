package androidx.databinding;

/**
 * The class the data-binding compiler would generate in the app: DataBindingUtil loads it
 * by this name and asks it for every layout's binding. It merges the app's mapper, which in turn
 * names its libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cn.drabetor.zone.ui.DataBinderMapperImpl());
    }
}
