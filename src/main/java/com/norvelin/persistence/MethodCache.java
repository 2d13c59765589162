/*
 * Resolves a public method of a class from a method name and runtime argument values, and
 * remembers each answer by name and argument classes. On a miss, getCachedMethod derives the
 * classes and calls getMethod. getMethod tries an exact reflective lookup first, then scans the
 * public methods for one whose parameters accept those classes.
 */
package com.norvelin.persistence;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MethodCache 
{
	private HashMap<List<Object>,Method> cachedMethods = new HashMap<List<Object>,Method>();
	/**
	 * Maps each primitive type to its wrapper, so a boxed argument such as Integer can match an
	 * int parameter in the fallback scan.
	 */
	private HashMap<Class,Class> primitiveWrappers;

	public MethodCache()
	{
		primitiveWrappers = new HashMap<Class,Class>();
		
		primitiveWrappers.put(int.class,Integer.class);
		primitiveWrappers.put(byte.class,Byte.class);
		primitiveWrappers.put(short.class,Short.class);
		primitiveWrappers.put(long.class,Long.class);
		primitiveWrappers.put(float.class,Float.class);
		primitiveWrappers.put(double.class,Double.class);
		primitiveWrappers.put(boolean.class,Boolean.class);
		primitiveWrappers.put(char.class,Character.class);    
	}
	
	/**
	 * find a public method by name whose parameters accept the given argument types;
	 * falls back to a lenient match that also accepts wrapper types for primitive parameters
	 * 
	 * @param modelClass
	 * @param name
	 * @param argTypes
	 */
	@SuppressWarnings("unchecked")
	private Method getMethod(Class modelClass, String name, Class[] argTypes) throws NoSuchMethodException {
		try
		{
			return modelClass.getMethod(name, argTypes);
		} catch (NoSuchMethodException e) {

			Method currentMostSpecific = null;

			// Keeps the first acceptable method in getMethods() order, which Java leaves
			// unspecified, so among several fits the winner is not fixed.
			for (Method method : modelClass.getMethods())
			{
				boolean thisIsMoreSpecific = true;
				Class[] paramTypes = method.getParameterTypes(); 
				
				// must match name and number of parameters
				if (!(argTypes.length == paramTypes.length && method.getName().equals(name)))
					continue;

				for (int i=0; i<paramTypes.length; i++)
				{
					Class methodParamClass = paramTypes[i];
					Class invocationParamClass = argTypes[i];
					// A null argument carries no class, so it fits any reference parameter but no
					// primitive one.
					boolean match = invocationParamClass == null ? !methodParamClass.isPrimitive() : methodParamClass.isAssignableFrom(invocationParamClass);
					
					// E.g. classes (String, Integer) miss an exact lookup for foo(String, int) but
					// pass here, since Integer is int's wrapper.
					if ((methodParamClass.isPrimitive() && primitiveWrappers.get(methodParamClass) == invocationParamClass) || match)
						continue;
					
					thisIsMoreSpecific = false;
					break;
				}
				if (thisIsMoreSpecific)
				{
					currentMostSpecific = method;
					break;
				}
			}
			if (currentMostSpecific == null)
				throw e;
			return currentMostSpecific;
		}
	}
	
	public Method getCachedMethod(Class modelClass, String name, Object[] args) throws NoSuchMethodException
	{
		Class[] argTypes = new Class[args.length];
		for (int i=0; i<argTypes.length; i++)
			argTypes[i] = args[i] == null ? null : args[i].getClass();
		// The key holds only the name and argument classes, not modelClass, so one cache must
		// serve a single model class.
		List<Object> cacheKey = Arrays.asList(name, Arrays.asList(argTypes));
		if (cachedMethods.containsKey(cacheKey))
		{
			return cachedMethods.get(cacheKey);
		}
		else
		{
			Method method = getMethod(modelClass, name, argTypes);
			cachedMethods.put(cacheKey, method);
			return method;
		}
	}
}
