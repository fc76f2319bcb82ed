package com.yahoo.uda.yi13n.impl;

import android.app.Application;
import android.content.Context;

import com.yahoo.actorkit.Dispatcher;

import java.util.Properties;

/**
 * Actor holding the Application and a ready flag; lifecycle events reach it through
 * ActivityStateTask.
 */
public final class ApplicationProvider extends ContextualActor {
    public Application application;
    public boolean ready;

    public ApplicationProvider(Dispatcher dispatcher, Properties properties, Context context) {
        super(dispatcher, properties, context);
    }
}
