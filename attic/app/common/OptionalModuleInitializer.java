/*
 * Constructing the initializer sets up module support for the common library. It prepares q7.c_2
 * with the context and makes sure CommonComponents.instance exists. It then queues two tasks
 * through TaskRunner and calls m6.d_2 only if OPTIONAL_MODULES has an entry for the library.
 */
package app.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Objects;

import app.core.TaskRunner;

public final class OptionalModuleInitializer {
	public final String libraryName;
	public static final q6.l_2 OPTIONAL_MODULES = q6.l_2.a(1, new Object[] { "optional-module-barcode", "com.google.android.gms.vision.barcode" }, null);

	public OptionalModuleInitializer(Context context, q7.i_2 source) {
		new HashMap();
		new HashMap();
		context.getPackageName();
		q7.c_2.a(context);
		synchronized (CommonComponents.class) {
			if(CommonComponents.instance == null) CommonComponents.instance = new CommonComponents(0);
		}

		libraryName = "common";
		TaskRunner runner = TaskRunner.getInstance();
		c0.d_2 callback = new c0.d_2(2, this);
		runner.getClass();
		TaskRunner.submit(callback);
		runner = TaskRunner.getInstance();
		// Fails fast on a null source before the second task is queued.
		Objects.requireNonNull(source);
		SwitchCallable callable = new SwitchCallable(source, 0);
		runner.getClass();
		TaskRunner.submit(callable);
		q6.l_2 modules = OPTIONAL_MODULES;
		if(modules.containsKey("common")) {
			m6.d_2.d(context, (String)modules.get("common"), false);
		}
	}
}
