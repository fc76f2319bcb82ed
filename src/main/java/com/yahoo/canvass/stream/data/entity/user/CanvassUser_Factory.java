/*
 * Dagger factory that builds a new CanvassUser on every get(); create() returns one shared factory
 * instance held in a nested holder class.
 */
package com.yahoo.canvass.stream.data.entity.user;

import dagger.internal.Factory;

public final class CanvassUser_Factory implements Factory<CanvassUser> {

  @Override
  public CanvassUser get() {
    return newInstance();
  }

  public static CanvassUser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CanvassUser newInstance() {
    return new CanvassUser();
  }

  public static final class InstanceHolder {
    public static final CanvassUser_Factory INSTANCE = new CanvassUser_Factory();
  }
}
