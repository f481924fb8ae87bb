package androidx.databinding;

/**
 * The app-level mapper DataBindingUtil loads by name; data binding generates it per app. It merges
 * the app's own mapper with those it depends on (the base adapters' and Epoxy's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new jp.co.zenvanex.skycompass.DataBinderMapperImpl());
  }
}
