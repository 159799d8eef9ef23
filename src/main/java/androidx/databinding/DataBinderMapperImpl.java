package androidx.databinding;

/**
 * The app's merged mapper: DataBindingUtil asks it, and it asks each module's mapper and the
 * mappers those depend on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // com.elvodex.credit.DataBinderMapperImpl (which brings this one in) takes its place once its bindings compile.
    addMapper(new com.elvodex.credit.DataBinderMapperImpl());
  }
}
