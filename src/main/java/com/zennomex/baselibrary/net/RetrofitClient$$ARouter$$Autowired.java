/*
 * Injects dependencies into a RetrofitClient: ARouter runs inject on a target, which looks up the
 * serialization service, casts the target and fills its touristLoginProvider from the route
 * "/xsloginbase/touristloginprovider".
 */
package com.zennomex.baselibrary.net;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.communication.ITouristLoginProvider;

public class RetrofitClient$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RetrofitClient substitute = (RetrofitClient)target;
    substitute.touristLoginProvider = (ITouristLoginProvider) ARouter.getInstance().build("/xsloginbase/touristloginprovider").navigation();
  }
}
