/*
 * Declares the calls a workflow runner takes: starting a workflow from a process code and business
 * key, running a process on variables and conditions, finishing, skipping or resuming, and reading
 * back a workflow, its tasks, an SVG drawing or exception codes. Each call declares a checked
 * Exception, so callers must handle or rethrow it.
 */
package com.ai.bmg.bcof.engine;

import java.sql.Timestamp;
import java.util.Map;

/** The workflow runner's calls. */
public interface IWfRunner
{
    String createWorkflow(String processCode, String businessKey, String workflowName, String ownShiftPath,
        Map variables, Timestamp timeToCancelNewProcess, String supportOwnShiftVariable) throws Exception;

    Map executeProcess(String businessInfo, Map variables, Map conditions) throws Exception;

    boolean finishUserTask(String workflowId, String taskId, String userId, String comment, Map variables)
        throws Exception;

    String toSvg(String workflowId) throws Exception;

    boolean skipTask(String workflowId, Map variables, String taskId, String skipStrategy) throws Exception;

    String getWorkflowInfo(String workflowId) throws Exception;

    String getTaskInfosByWorkflowId(String workflowId) throws Exception;

    String[][] getExceptionCode(String processCode, String locale, String errorType) throws Exception;

    void resumeWorkflow(String workflowId, String detailReason, String operationUserId) throws Exception;
}
