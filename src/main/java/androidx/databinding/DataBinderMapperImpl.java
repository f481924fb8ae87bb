package androidx.databinding;

/** The app-level mapper DataBindingUtil loads by name; data binding generates it per app. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new jp.co.zenvanex.skycompass.DataBinderMapperImpl());
  }
}
