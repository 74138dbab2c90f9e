/*
 * Exposes the workflow runner operations as a Spring component by passing each IWfRunner call,
 * with its arguments unchanged, to an injected IWfRunner and returning that runner's result. No
 * state is held besides that delegate, and any exception from the delegate propagates to the
 * caller as is.
 */
package com.ai.bmg.bcof.cmpt.wf.rest;

import java.sql.Timestamp;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.ai.bmg.bcof.engine.*;

/**
 * 工作流运行提供的rest接口
 *
 */
@Component
public class WfRestRunner implements IWfRunner
{
    /**
     * Every method below calls this delegate with its parameters in the same order. Any ordering
     * between calls, such as creating a workflow before finishing or skipping its tasks, is left
     * to the delegate.
     */
    @Autowired
    private IWfRunner runner;
    
    @Override
    public String createWorkflow(String processCode, String businessKey, String workflowName, String ownShiftPath,
        Map variables, Timestamp timeToCancelNewProcess,
        String supportOwnShiftVariable) throws Exception
    {
        return runner.createWorkflow(processCode, businessKey, workflowName, ownShiftPath, variables,
            timeToCancelNewProcess, supportOwnShiftVariable);
    }
    
    @Override
    public Map executeProcess(String businessInfo, Map variables,
        Map conditions) throws Exception
    {
        return runner.executeProcess(businessInfo, variables, conditions);
    }
    
    @Override
    public boolean finishUserTask(String workflowId, String taskId, String userId, String comment,
        Map variables) throws Exception
    {
        return runner.finishUserTask(workflowId, taskId, userId, comment, variables);
    }
    
    @Override
    public String toSvg(String workflowId) throws Exception
    {
        return runner.toSvg(workflowId);
    }
    
    @Override
    public boolean skipTask(String workflowId, Map variables, String taskId, String skipStrategy)
        throws Exception
    {
        return runner.skipTask(workflowId, variables, taskId, skipStrategy);
    }
    
    @Override
    public String getWorkflowInfo(String workflowId) throws Exception
    {
        return runner.getWorkflowInfo(workflowId);
    }
    
    @Override
    public String getTaskInfosByWorkflowId(String workflowId) throws Exception
    {
        return runner.getTaskInfosByWorkflowId(workflowId);
    }
    
    /**
     * The two-dimensional array comes straight from the delegate, and its layout is not changed
     * here.
     */
    @Override
    public String[][] getExceptionCode(String processCode, String locale, String errorType) throws Exception
    {
        return runner.getExceptionCode(processCode, locale, errorType);
    }
    
    @Override
    public void resumeWorkflow(String workflowId, String detailReason, String operationUserId) throws Exception
    {
        runner.resumeWorkflow(workflowId, detailReason, operationUserId);
    }
}
