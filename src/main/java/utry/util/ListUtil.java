/*
 * Static helpers for lists and arrays: getting argument classes from a list of values, with
 * wrapper classes mapped to primitives; checking varargs for emptiness; appending to an array; and
 * removing nulls from a list.
 */
package utry.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListUtil {

	/**
	 * 泛型List获取class
	 * 注意：此泛型必须是实现了Serializable的类
	 * @param objects 
	 * @return List<Class<?>>
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<Class<?>> listToClasses(List<? extends Serializable> objects) {
		// Collects each element's runtime class and then maps wrappers to primitives, e.g.
		// [Integer 3, "a"] gives [int.class, String.class]; a null element throws at getClass.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for(Object object : objects) {
			classes.add(object.getClass());
		}
		return listToClasses(classes, true);
	}
	
	/**
	 * 泛型List获取class，包装类型转为基本类型
	 * @param classes 
	 * @return List<Class<?>>
	 */
	private static List<Class<?>> listToClasses(List<Class<?>> classes,boolean primitive) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		for(Class<?> class1 : classes) {
			// Eight wrapper types (Boolean, Integer, Long, Byte, Float, Character, Short, Double)
			// become their primitive TYPE; every other class passes through unchanged.
			if(class1 == Boolean.class) {
				class1 = Boolean.TYPE;
			} else if(class1 == Integer.class) {
				class1 = Integer.TYPE;
			} else if(class1 == Long.class) {
				class1 = Long.TYPE;
			} else if(class1 == Byte.class) {
				class1 = Byte.TYPE;
			} else if(class1 == Float.class) {
				class1 = Float.TYPE;
			} else if(class1 == Character.class) {
				class1 = Character.TYPE;
			} else if(class1 == Short.class) {
				class1 = Short.TYPE;
			} else if(class1 == Double.class) {
				class1 = Double.TYPE;
			}
			list.add(class1);
		}
		return list;
	}
	
	/**
	 * 验证数组是否为空
	 * @param objects
	 * @return Boolean
	 */
	public static Boolean isEmpty(Object ... objects) {
		// A null array, as from isEmpty((Object[]) null), and a call with no arguments both count
		// as empty; an array holding only nulls does not.
		if(objects == null) {
			return true;
		} else if(objects.length==0){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 追加数组
	 * @param objects 原数组
	 * @param object 被追加对象
	 * @return Object[]
	 */
	public static Object[] addArray(Object[] objects,Object object,Object[] t){
		// Copies the elements in order and adds object at the end, so [a, b] plus c gives [a, b,
		// c]. toArray(t) sets the array type of the result and reuses t when it is large enough.
		List<Object> tempList = new ArrayList<Object>();
		for(int i=0;i<objects.length;i++){
			tempList.add(objects[i]);
		}
		tempList.add(object);
		return tempList.toArray(t);
	}
	
	/**
	 * 去Null返回列表，空列表返回null
	 */
	public static List removeNull(List<?> list){
		if(list == null){
			return null;
		}
		if(list.isEmpty()){
			return null;
		}
		// removeAll with a list holding one null removes every null in place, so the caller's list
		// changes and must be modifiable; a list of only nulls comes back empty, not null.
		if(list.contains(null)){
			List<Object> list2 = new ArrayList<Object>();
			list2.add(null);
			list.removeAll(list2);
		}
		return list;
	}
}
