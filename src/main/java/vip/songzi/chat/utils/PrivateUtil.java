/*
 * Finds and calls a method by name and exact parameter types through reflection, private ones
 * included. getMethod searches the class's own declared methods, then its public ones, then
 * recurses up the superclass chain. invoke makes the found method accessible, calls it on the
 * target and wraps every failure in a RuntimeException; the shorter overloads supply empty arrays.
 */
package vip.songzi.chat.utils;

import java.lang.reflect.Method;

public class PrivateUtil {
    /**
     * 获取方法
     */
    public static Method getMethod(Class clazz, String methodName, Class[] params) throws Exception {
        // Declared methods cover every visibility but only this class, while getMethod adds
        // inherited public ones; when the chain ends without a match, null is returned.
        try {
            //声明的方法
            return clazz.getDeclaredMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            try {
                //公共方法
                return clazz.getMethod(methodName, params);
            } catch (NoSuchMethodException e2) {
                //递归父类查询
                if (clazz.getSuperclass() == null) return null;
                return getMethod(clazz.getSuperclass(), methodName, params);
            }
        }
    }

    /**
     * 反射调用方法
     */
    public static Object invoke(Object target, String methodName, Class[] params, Object[] values) {
        // If getMethod returns null, setAccessible throws and that is wrapped too, as are checked
        // reflection errors and whatever the called method throws.
        try {
            //获取方法对象
            Method method = getMethod(target.getClass(), methodName, params);
            //设置方法可见，可调用private方法
            method.setAccessible(true);
            //反射调用方法
            return method.invoke(target, values);
        } catch (Exception e) {
            //由于使用了反射，做异常处理
            throw new RuntimeException(e);
        }
    }

    public static Object invoke(Object target, String methodName, Class[] params) {
        return invoke(target, methodName, params, new Object[]{});
    }

    /**
     * Shortcut for a method with no parameters.
     */
    public static Object invoke(Object target, String methodName) {
        return invoke(target, methodName, new Class[]{}, new Object[]{});
    }

    /**
     * 测试代码
     */
    public static void main(String[] args) {
        //调用参数方法：printlnA(String)
        invoke(new B(), "printlnA", new Class[]{String.class}, new Object[]{"test"});
        //调用无参方法：printlnB()
        invoke(new B(), "printlnB");
    }

}
