/*
 * A ContextualActor that adds only an Application field and a ready flag; the constructor passes
 * the dispatcher, properties and context straight to the superclass.
 */
package com.yahoo.uda.yi13n.impl;

import android.app.Application;
import android.content.Context;

import com.yahoo.actorkit.ThreadPoolActor;

import java.util.Properties;

public final class ApplicationProvider extends ContextualActor {
    public Application application;
    public boolean ready;

    public ApplicationProvider(ThreadPoolActor dispatcher, Properties properties, Context context) {
        super(dispatcher, properties, context);
    }
}
