/*
 * Declares a single operation that subscribes a given account to notifications.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface INotificationManager
{
  void subscribe(Account account);
}
