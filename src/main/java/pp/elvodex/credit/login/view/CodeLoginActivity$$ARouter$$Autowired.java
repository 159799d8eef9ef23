package pp.elvodex.credit.login.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for CodeLoginActivity's @Autowired fields, in the shape arouter-compiler
 * writes: each field takes the route's extra of its name, or keeps its value. */
public class CodeLoginActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    CodeLoginActivity substitute = (CodeLoginActivity)target;
    substitute.action = substitute.getIntent().getExtras() == null ? substitute.action : substitute.getIntent().getExtras().getString("action", substitute.action);
    substitute.params = substitute.getIntent().getExtras() == null ? substitute.params : substitute.getIntent().getExtras().getString("params", substitute.params);
    substitute.isBackMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.isBackMain);
  }
}
