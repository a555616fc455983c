/*
 * Stand-in for afinal's FinalActivity (net.tsz.afinal is not served by any registry). After
 * setContentView it finds the view of every @ViewInject field and sets the field; a click or
 * itemClick name is bound to the public method of that name on the object that holds the field (a
 * name with no such method is logged, and its events do nothing, as in afinal).
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	public static void initInjectedView(Object injectedSource, View sourceView) {
		for (Class<?> c = injectedSource.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = sourceView.findViewById(inject.id());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(injectedSource, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (inject.click().length() > 0) {
					final Method m = handler(injectedSource, inject.click(), View.class);
					final Object target = injectedSource;
					view.setOnClickListener(v -> invoke(m, target, v));
				}
				if (inject.itemClick().length() > 0 && view instanceof AbsListView) {
					final Method m = handler(injectedSource, inject.itemClick(), AdapterView.class, View.class, int.class,
							long.class);
					final Object target = injectedSource;
					((AbsListView) view).setOnItemClickListener((parent, v, position, id) ->
							invoke(m, target, parent, v, position, id));
				}
			}
		}
	}

	private static Method handler(Object source, String name, Class<?>... types) {
		try {
			return source.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			// as afinal does, a handler that is not there is logged and its events do nothing
			new IllegalStateException("no public method " + name + " on " + source.getClass().getName(), e).printStackTrace();
			return null;
		}
	}

	private static void invoke(Method m, Object target, Object... args) {
		if (m == null) {
			return;
		}
		try {
			m.invoke(target, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
