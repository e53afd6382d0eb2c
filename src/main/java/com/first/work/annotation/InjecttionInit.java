/*
 * Binds views to fields by reflection. For each field marked with Injection, it reads the int
 * constant of the same name from the app's R.id class, finds that view in an Activity or a content
 * View, and stores it in the field. If the annotation's value names a public method taking a View,
 * a click listener calling that method is attached. A failure on one field is printed and the loop
 * moves on, while failing to load R.id binds nothing. The Activity overload scans only the
 * activity class's own fields, and init2 also scans its direct superclass.
 */
package com.first.work.annotation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.first.work.application.MyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InjecttionInit {


    public static void init(final Activity activity) {
        try {
            // The nested id class is loaded by its binary name built from the running package
            // name, so MyApplication.onCreate must have run first. If the R class lives in another
            // package than the application id, no field is bound.
            Class<?> clazzR = Class.forName(MyApplication.getAppPackageName() + ".R$id");

            // getDeclaredFields covers only this class, so annotated fields inherited from a base
            // activity are not bound here.
            Field[] fields = activity.getClass().getDeclaredFields();
            for (Field field : fields) {
                Injection annotation = field.getAnnotation(Injection.class);
                if (annotation != null) {
                    String name = field.getName();
                    String idString = annotation.name();
                    String value = annotation.value();

                    // The prior accessibility flag is restored in finally whether binding succeeds
                    // or throws.
                    boolean isAccess = field.isAccessible();
                    try {
                        // Example: a field named btnOk reads R.id.btnOk; with no such constant,
                        // NoSuchFieldException is printed and the field keeps its old value.
                        int id = clazzR.getDeclaredField(name).getInt(clazzR);

                        field.setAccessible(true);
                        final View mView = activity.findViewById(id);
                        // findViewById gives null when the layout lacks the id; the field is then
                        // set to null and no listener is added.
                        field.set(activity, mView);
                        if (!TextUtils.isEmpty(value) && mView != null) {
                            //获取监听方法
                            final Method clickMethod = activity.getClass().getMethod(value, new Class[]{View.class});
                            if (clickMethod != null) {

                                mView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            clickMethod.invoke(activity, new Object[]{mView});
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    } finally {
                        field.setAccessible(isAccess);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds only the object's own class, and any error is dropped without output.
     */
    public static void init(final Object object, View contentView) {
        try {
            initClass(object,object.getClass(),contentView);
        } catch (Exception e) {
        }
    }

    /**
     * 找到当前对象及父类的注解
     * @param object
     * @param contentView
     */
    public static void init2(final Object object, View contentView) {
        try {
            initClass(object,object.getClass(),contentView);
            // Only one level up is scanned; superclass fields are set on the same object.
            initClass(object,object.getClass().getSuperclass(),contentView);
        } catch (Exception e) {
        }
    }


    /**
     * Shared binding loop for a given class, taking views from contentView instead of an Activity.
     */
    private static void initClass(final Object object,Class<?> clazz,View contentView){
        try {
            Class<?> clazzR = Class.forName(MyApplication.getAppPackageName() + ".R$id");

            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                Injection annotation = field.getAnnotation(Injection.class);
                if (annotation != null) {
                    String name = field.getName();
                    String method = annotation.value();

                    boolean isAccess = field.isAccessible();
                    try {
                        int id = clazzR.getDeclaredField(name).getInt(clazzR);

                        field.setAccessible(true);
                        final View mView = contentView.findViewById(id);
                        field.set(object, mView);
                        if (!TextUtils.isEmpty(method) && mView != null) {
                            //获取监听方法
                            final Method clickMethod = object.getClass().getMethod(method, new Class[] {View.class});
                            if (clickMethod != null) {
                                mView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            clickMethod.invoke(object, new Object[]{mView});
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e);
                    } finally {
                        field.setAccessible(isAccess);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
