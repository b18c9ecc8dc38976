package com.norlelix.resourcefw.service;

import com.norlelix.resourcefw.asyncresources.IWorkflowState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class gets possible "next" workflow states for a given state.
 * It uses the parent links between workflow state instances.
 * 
 * Initialization
 * ---------------
 * Call initialize(Collection<IWorkflowState> states) before using 
 * this class.
 * 
 * Usage
 * ------
 * You can find possible next workflow states for single state wfState by
 * calling 
 * WorkflowStateUtil.getPossibleNextStates(wfState)
 * 
 * Technical details
 * -----------------
 * This class maintains map from state URLs to lists of next states.
 * It iterates over all states in constructor and populates its map.
 */
public class WorkflowStateUtil
{
    private Map<String, List<IWorkflowState>> nextStates =
        new HashMap<String, List<IWorkflowState>>();
    
    /**
     * Replaced by every initialize call; null until the first one.
     */
    private static WorkflowStateUtil instance = null;

    public static void initialize(Collection<IWorkflowState> states)
    {
        // Rebuilds the whole map, so states from an earlier call are dropped.
        instance = new WorkflowStateUtil(states);
    }
    
    public static Collection<IWorkflowState> getPossibleNextStates(IWorkflowState state)
    {
        if (instance != null)
        {
            return instance.getNextStates(state);
        }
        else
        {
            // Callers must call initialize first; this is never lazily built.
            throw new IllegalStateException("WorkflowStateUtil isn't initialized");
        }
    }
    
    /**
     * Children are grouped under their parent's URL in input order. States without a parent are
     * never listed as a next state.
     */
    private WorkflowStateUtil(Collection<IWorkflowState> states)
    {
        for (IWorkflowState state: states)
        {
            IWorkflowState parentState = state.getParent();
            if (parentState != null)
            {
                // Keyed by URL, so parent objects with the same URL share one list.
                List<IWorkflowState> wfStateList = nextStates.get(parentState.getUrl());
            
                if (wfStateList == null)
                {
                    wfStateList = new ArrayList<IWorkflowState>();
                    nextStates.put(parentState.getUrl(), wfStateList);
                }
                wfStateList.add(state);
            }
        }
    }
    
    public Collection<IWorkflowState> getNextStates(IWorkflowState state)
    {
        if (state != null)
        {
            // Returns null, not an empty collection, for a state with no children or one whose URL
            // was never seen.
            return nextStates.get(state.getUrl());
        }
        return null;
    }
}
