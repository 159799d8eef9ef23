package pp.elvodex.credit.login.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for CodeInputActivity's @Autowired fields, in the shape arouter-compiler
 * writes: each field takes the route's extra of its name, or keeps its value. */
public class CodeInputActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    CodeInputActivity substitute = (CodeInputActivity)target;
    substitute.phone = substitute.getIntent().getExtras() == null ? substitute.phone : substitute.getIntent().getExtras().getString("phone", substitute.phone);
    substitute.isGiveUpLogoff = substitute.getIntent().getBooleanExtra("isGiveUpLogoff", substitute.isGiveUpLogoff);
    substitute.action = substitute.getIntent().getExtras() == null ? substitute.action : substitute.getIntent().getExtras().getString("action", substitute.action);
    substitute.params = substitute.getIntent().getExtras() == null ? substitute.params : substitute.getIntent().getExtras().getString("params", substitute.params);
    substitute.codeToken = substitute.getIntent().getExtras() == null ? substitute.codeToken : substitute.getIntent().getExtras().getString("codeToken", substitute.codeToken);
  }
}
