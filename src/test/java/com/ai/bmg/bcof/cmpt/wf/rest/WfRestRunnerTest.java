/*
 * Tests the runner taken from a Spring context that scans com.ai.bmg.bcof. Each createWorkflow
 * argument must come back under its own name, and a resume must add its reason and user and fail
 * for an unknown id. A task id is recorded once and shows in the task list and the SVG.
 * executeProcess lets conditions override variables, and exception codes are looked up by all
 * three arguments.
 */
package com.ai.bmg.bcof.cmpt.wf.rest;

import static java.util.Collections.singletonMap;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class WfRestRunnerTest
{
    /**
     * JUnit 5 makes a new test instance per test method by default, so each test builds its own
     * context and runner, and nothing here closes those contexts.
     */
    WfRestRunner runner = new AnnotationConfigApplicationContext("com.ai.bmg.bcof").getBean(WfRestRunner.class);

    @Test
    void workflowKeepsEachArgumentUnderItsNameAndResumes() throws Exception
    {
        // new Timestamp(5) is 5 ms after the epoch, which the expected JSON shows as the plain
        // number 5.
        String id = runner.createWorkflow("p", "b", "w", "o", singletonMap("a", 1), new Timestamp(5), "s");
        assertEquals("{\"processCode\":\"p\",\"businessKey\":\"b\",\"workflowName\":\"w\",\"ownShiftPath\":\"o\",\"variables\":"
            + "{\"a\":1},\"timeToCancelNewProcess\":5,\"supportOwnShiftVariable\":\"s\",\"state\":\"running\"}",
            runner.getWorkflowInfo(id));
        runner.resumeWorkflow(id, "fixed", "bob");
        // The reason and user are expected after state, so resuming adds keys instead of
        // rebuilding the info.
        assertTrue(runner.getWorkflowInfo(id).endsWith("\"detailReason\":\"fixed\",\"operationUserId\":\"bob\"}"));
        assertThrows(Exception.class, () -> runner.resumeWorkflow("none", "fixed", "bob"));
    }

    @Test
    void tasksAreRecordedOnceAndDrawn() throws Exception
    {
        String id = runner.createWorkflow("p", "b", "Approval", "o", null, null, "s");
        assertTrue(runner.finishUserTask(id, "t1", "ann", "ok", singletonMap("a", 1)));
        // Finishing t1 a second time must give false, and the list checked below holds t1 only
        // once.
        assertFalse(runner.finishUserTask(id, "t1", "ann", "ok", null));
        assertTrue(runner.skipTask(id, null, "t2", "auto"));
        assertEquals("[{\"taskId\":\"t1\",\"userId\":\"ann\",\"comment\":\"ok\",\"state\":\"finished\"},"
            + "{\"taskId\":\"t2\",\"skipStrategy\":\"auto\",\"state\":\"skipped\"}]", runner.getTaskInfosByWorkflowId(id));
        assertTrue(runner.getWorkflowInfo(id).contains("{\"a\":1}"));
        // The pattern needs the workflow name first, then each task's id and state in the order
        // they were recorded.
        assertTrue(runner.toSvg(id).matches(".*>Approval<.*>t1 finished<.*>t2 skipped<.*"));
    }

    @Test
    void executeProcessOverlaysTheConditions() throws Exception
    {
        // For the shared key a, the condition's 2 replaces the variable's 1, and businessInfo is
        // added beside it.
        assertEquals("{a=2, businessInfo=i}", runner.executeProcess("i", singletonMap("a", 1), singletonMap("a", 2)).toString());
    }

    @Test
    void exceptionCodesMatchAllThreeArguments() throws Exception
    {
        assertEquals("E002", runner.getExceptionCode("order", "en", "timeout")[1][0]);
        // Changing only the error type gives null, not an empty array.
        assertNull(runner.getExceptionCode("order", "en", "reject"));
    }
}
