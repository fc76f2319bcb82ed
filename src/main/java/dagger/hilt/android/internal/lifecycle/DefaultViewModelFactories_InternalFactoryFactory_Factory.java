package dagger.hilt.android.internal.lifecycle;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import java.util.Map;

/**
 * Makes the factory of the screens' view model factories, as Hilt's generated code does; view models
 * that no key names are made by the screen's own default factory.
 */
public final class DefaultViewModelFactories_InternalFactoryFactory_Factory {
   private DefaultViewModelFactories_InternalFactoryFactory_Factory() {
   }

   public static DefaultViewModelFactories.InternalFactoryFactory newInstance(Map<Class<?>, Boolean> keySet, ViewModelComponentBuilder viewModelComponentBuilder) {
      return new DefaultViewModelFactories.InternalFactoryFactory(keySet, viewModelComponentBuilder);
   }
}
