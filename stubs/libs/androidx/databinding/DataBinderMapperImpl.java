// Stand-in for the class the data-binding compiler generates in every app that uses data binding:
// DataBindingUtil creates androidx.databinding.DataBinderMapperImpl, which merges the mappers of
// the app's modules. Here the one module mapper is com.norvelin.legacy.pcc.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.norvelin.legacy.pcc.DataBinderMapperImpl());
  }
}
