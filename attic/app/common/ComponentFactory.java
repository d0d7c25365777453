/*
 * Builds ML Kit objects from a request value. Type 0 turns LoggingOptions into an
 * OptionalModuleInitializer, type 1 turns a wg request into a bh, and any other type turns a ja
 * request into an ma. Every branch reads the MlKitContext singleton, so MlKitContext.initialize
 * must have run first. Each branch passes the singleton's application context and its q7.i_2
 * component to the new object.
 */
package app.common;

import android.content.Context;

import java.util.ArrayList;

import app.core.MlKitContext;

import app.report.bh;
import app.report.wg;
import app.report.yg;

import s6.ja;
import s6.la;
import s6.ma;

public final class ComponentFactory extends g3.e_2 {
	public final int type;

	public ComponentFactory(int i) {
		super(3);
		type = i;
	}

	@Override
	public final Object k(Object object) {
		switch(type) {
			case 0: {
				LoggingOptions options = (LoggingOptions)object;
				Object optionalModules = OptionalModuleInitializer.OPTIONAL_MODULES;
				MlKitContext context = MlKitContext.getInstance();
				Context context2 = MlKitContext.getInstance().getApplicationContext();
				ArrayList list = new ArrayList();
				o7.a_2 factory = new o7.a_2(13);
				j5.a_2 settings = j5.a_2.e;
				// Sets up l5.h with the application context before taking its shared instance and
				// applying the j5 settings.
				l5.h.b(context2);
				l5.h.a().c(settings);
				j5.a_2.d.contains(new i5.b_2("json"));
				list.add(factory);
				Context app = context.getApplicationContext();
				q7.i_2 registrar = (q7.i_2)context.get(q7.i_2.class);
				return new OptionalModuleInitializer(app, registrar);
			}

			case 1: {
				wg request = (wg)object;
				Object factory2 = bh.k;
				MlKitContext context2 = MlKitContext.getInstance();
				Context context3 = MlKitContext.getInstance().getApplicationContext();
				yg helper = new yg(context3, request);
				String name = request.a;
				Context context4 = context2.getApplicationContext();
				q7.i_2 registrar2 = (q7.i_2)context2.get(q7.i_2.class);
				// Besides the helper built from the request, bh also receives the request's a
				// value.
				return new bh(context4, registrar2, helper, name);
			}

			default: {
				ja request2 = (ja)object;
				Object factory3 = ma.j;
				MlKitContext context5 = MlKitContext.getInstance();
				Context context6 = MlKitContext.getInstance().getApplicationContext();
				la helper2 = new la(context6, request2);
				Context context7 = context5.getApplicationContext();
				q7.i_2 registrar3 = (q7.i_2)context5.get(q7.i_2.class);
				return new ma(context7, registrar3, helper2);
			}
		}
	}
}
