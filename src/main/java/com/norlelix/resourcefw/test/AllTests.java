/*
 * Gathers the resource framework's JUnit 3 test classes into one named suite that a JUnit runner
 * can execute.
 */
package com.norlelix.resourcefw.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs all tests of the resource framework.
 */
public class AllTests 
{
	public static Test suite() 
	{
		TestSuite suite = new TestSuite("Resource framework tests");
		// TestParsing supplies its own suite through suite(), while the other classes are added by
		// class, so JUnit collects their test methods itself.
		suite.addTest(TestParsing.suite());
		suite.addTestSuite(TestProductRelatedListSource.class);
		suite.addTestSuite(TestProductOperations.class);
        suite.addTestSuite(TestListenersTrigging.class);
        suite.addTestSuite(TestNewOrderEvent.class);
        suite.addTestSuite(TestStubbornLoader.class);
        suite.addTestSuite(TestCaching.class);
        suite.addTestSuite(TestWorkflowActionSupport.class);
        suite.addTestSuite(TestCreationValidation.class);
        suite.addTestSuite(TestDefinitions.class);
        suite.addTestSuite(TestOrderChecker.class);
        suite.addTestSuite(TestAttribute.class);
        suite.addTestSuite(TestInheritedAttributes.class);
        suite.addTestSuite(TestPropertyDefinitions.class);
        suite.addTestSuite(TestShopFranchise.class);
		return suite;
	}
}
