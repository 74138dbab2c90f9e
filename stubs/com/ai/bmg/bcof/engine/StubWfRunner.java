/*
 * Keeps workflows and their task lists in memory under ids made of processCode, a dash and a
 * counter. Finishing or skipping adds a task once per task id and merges its variables into the
 * workflow's. Info and task lists are written as JSON, the SVG draws one text line per task, and
 * exception codes come from one fixed table keyed by process, locale and type.
 */
package com.ai.bmg.bcof.engine;

import java.sql.Timestamp;
import java.util.*;

import org.springframework.stereotype.Component;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Stand-in for the workflow engine's runner: keeps workflows and their tasks in memory. */
@Component
public class StubWfRunner implements IWfRunner
{
    private static final Map<String, String[][]> EXCEPTION_CODES = new HashMap<>();

    static
    {
        EXCEPTION_CODES.put("order/en/timeout", new String[][] {{"E001", "Timed out"}, {"E002", "Overdue"}});
    }

    private ObjectMapper mapper = new ObjectMapper();

    private Map<String, Map> workflows = new HashMap<>();

    private Map<String, List<Map>> tasks = new HashMap<>();

    private int counter;

    public String createWorkflow(String processCode, String businessKey, String workflowName, String ownShiftPath,
        Map variables, Timestamp timeToCancelNewProcess, String supportOwnShiftVariable)
    {
        String workflowId = processCode + "-" + (++counter);
        workflows.put(workflowId, map("processCode", processCode, "businessKey", businessKey, "workflowName",
            workflowName, "ownShiftPath", ownShiftPath, "variables", copy(variables), "timeToCancelNewProcess",
            timeToCancelNewProcess, "supportOwnShiftVariable", supportOwnShiftVariable, "state", "running"));
        tasks.put(workflowId, new ArrayList<>());
        return workflowId;
    }

    public Map executeProcess(String businessInfo, Map variables, Map conditions)
    {
        Map result = copy(variables);
        result.putAll(copy(conditions));
        result.put("businessInfo", businessInfo);
        return result;
    }

    public boolean finishUserTask(String workflowId, String taskId, String userId, String comment, Map variables)
    {
        return record(workflowId, variables, map("taskId", taskId, "userId", userId, "comment", comment, "state",
            "finished"));
    }

    public String toSvg(String workflowId) throws Exception
    {
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\"><text y=\"20\">" + workflow(workflowId).get("workflowName");
        int y = 20;
        for (Map task : tasks.get(workflowId))
            svg += "</text><text y=\"" + (y += 20) + "\">" + task.get("taskId") + " " + task.get("state");
        return svg + "</text></svg>";
    }

    public boolean skipTask(String workflowId, Map variables, String taskId, String skipStrategy)
    {
        return record(workflowId, variables, map("taskId", taskId, "skipStrategy", skipStrategy, "state", "skipped"));
    }

    public String getWorkflowInfo(String workflowId) throws Exception
    {
        return mapper.writeValueAsString(workflow(workflowId));
    }

    public String getTaskInfosByWorkflowId(String workflowId) throws Exception
    {
        return mapper.writeValueAsString(tasks.get(workflowId));
    }

    public String[][] getExceptionCode(String processCode, String locale, String errorType)
    {
        return EXCEPTION_CODES.get(processCode + "/" + locale + "/" + errorType);
    }

    public void resumeWorkflow(String workflowId, String detailReason, String operationUserId) throws Exception
    {
        workflow(workflowId).putAll(map("state", "running", "detailReason", detailReason, "operationUserId",
            operationUserId));
    }

    private Map workflow(String workflowId) throws Exception
    {
        if (!workflows.containsKey(workflowId))
            throw new Exception("unknown workflow " + workflowId);
        return workflows.get(workflowId);
    }

    private boolean record(String workflowId, Map variables, Map task)
    {
        List<Map> recorded = tasks.get(workflowId);
        if (recorded == null
            || recorded.stream().anyMatch(done -> Objects.equals(done.get("taskId"), task.get("taskId"))))
            return false;
        recorded.add(task);
        ((Map) workflows.get(workflowId).get("variables")).putAll(copy(variables));
        return true;
    }

    private static Map copy(Map map)
    {
        return new LinkedHashMap(map == null ? Collections.emptyMap() : map);
    }

    private static Map map(Object... pairs)
    {
        Map map = new LinkedHashMap();
        for (int i = 0; i < pairs.length; i += 2)
            map.put(pairs[i], pairs[i + 1]);
        return map;
    }
}
