package androidx.databinding;

/**
 * The app-level mapper DataBindingUtil loads by name; data binding generates it per app. The app's
 * own mapper is added by name, as a feature mapper is, and loaded on the first layout the base
 * adapters' and Epoxy's mappers do not know.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper("jp.co.zenvanex.skycompass.DataBinderMapperImpl");
  }
}
