/*
 * Runs a workflow action by finding the implementation class registered for its type, building it
 * through reflection with a constructor that matches the argument types, checking isValid and then
 * calling run. Mappings are added with addClassMapping to a static map shared by all callers. A
 * type with no registered class fails with RuntimeException. Every checked reflection failure is
 * rethrown wrapped in RuntimeException.
 */
package com.norlelix.resourcefw.workflow;

import com.norlelix.model.datatypes.WorkflowActionType;
import com.norlelix.resourcefw.builder.ResourceHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class WorkflowActionRunner {

	private static final Map<WorkflowActionType, Class<? extends WorkflowActionBase>> classMap =
			new HashMap<WorkflowActionType, Class<? extends WorkflowActionBase>>();
	
	public static void runAction(WorkflowActionType actionType, Object... parameters) {
		
		initClassMap();
		Class<? extends WorkflowActionBase> actionClass = classMap.get(actionType);
		if (actionClass == null) {
			throw new RuntimeException("Unsupported action type: " + actionType);
		}
		
		try {
			
			Constructor<? extends WorkflowActionBase> constr = findConstructor(actionClass, parameters);
			// An exception thrown inside the action's constructor arrives here as
			// InvocationTargetException and is wrapped below.
			WorkflowActionBase actionBase = constr.newInstance(parameters);				
			// An action that fails its own validation is never run.
			if (!actionBase.isValid()) {
				throw new RuntimeException("Internal validation error");
			}
			actionBase.run();
						
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}	
	
	/**
	 * getConstructor matches only exact public parameter types, so each argument's runtime class
	 * must equal the declared type. A null argument throws NullPointerException at getClass. A
	 * proxy whose handler is not a ResourceHandler keeps its generated class and will normally
	 * match no constructor.
	 */
	private static Constructor<? extends WorkflowActionBase> findConstructor(Class<? extends WorkflowActionBase> actionClass, Object... parameters) throws SecurityException, NoSuchMethodException {

		Class<?>[] parClasses = new Class<?>[parameters.length];
		for (int i=0; i<parameters.length; i++) {

			parClasses[i] = parameters[i].getClass();
			
			// Resource proxies are matched by the wrapper interface they implement
			if (Proxy.isProxyClass(parClasses[i])) {
				InvocationHandler handler = Proxy.getInvocationHandler(parameters[i]);
				if (handler instanceof ResourceHandler) {
					ResourceHandler resHandler = (ResourceHandler) handler;					
					parClasses[i] = resHandler.getWrapperClass();
				}
			}
		}

		return actionClass.getConstructor(parClasses);
	}

	public static void addClassMapping(WorkflowActionType actionType, Class<? extends WorkflowActionBase> actionImpl) {
		
		// Replaces any earlier mapping for the same type.
		classMap.put(actionType, actionImpl);
	}

	private static void initClassMap() {
		if (classMap.size() == 0) {
		}
	}

}
