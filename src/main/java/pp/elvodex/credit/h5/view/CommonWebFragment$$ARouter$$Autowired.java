package pp.elvodex.credit.h5.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for CommonWebFragment's @Autowired fields, in the shape arouter-compiler
 * writes: each field takes the argument of its name, or keeps its value. */
public class CommonWebFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    CommonWebFragment substitute = (CommonWebFragment)target;
    substitute.url = substitute.getArguments().getString("web_url", substitute.url);
    substitute.withTitle = substitute.getArguments().getBoolean("with_title", substitute.withTitle);
    substitute.barPadding = substitute.getArguments().getInt("bar_padding", substitute.barPadding);
  }
}
