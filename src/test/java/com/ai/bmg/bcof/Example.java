/*
 * Starts the in-memory back end on a free port and points the REST client at it through a system
 * property. It then saves and lists two records, builds a Spring context over the package, starts
 * one workflow and finishes a task on it, and prints the workflow's info, tasks and SVG before
 * shutting down.
 */
package com.ai.bmg.bcof;

import static com.ai.bmg.bcof.cmpt.wf.rest.client.RestTemplateClient.*;
import static com.ai.bmg.bcof.engine.BmgControllerEnum.WORKFLOW;
import static java.util.Collections.singletonMap;

import java.util.Arrays;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.ai.bmg.bcof.backend.BackendStub;
import com.ai.bmg.bcof.cmpt.wf.rest.WfRestRunner;
import com.sun.net.httpserver.HttpServer;

/** Runs both parts as the host would: records on the back end, then one workflow. */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        // Port 0 lets the system pick a free port; the port actually bound is read back from the
        // server address on the next line.
        HttpServer server = BackendStub.start(0);
        System.setProperty("bcof.http.rest.client_url", "http://127.0.0.1:" + server.getAddress().getPort());
        modList(WORKFLOW, "save", Arrays.asList(singletonMap("id", 1), singletonMap("id", 2)));
        System.out.println(getList(WORKFLOW, "find", null, Map.class));
        // The context scans all of com.ai.bmg.bcof, so the runner bean comes from classes found
        // there rather than from a declaration here.
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.ai.bmg.bcof");
        WfRestRunner runner = context.getBean(WfRestRunner.class);
        String id = runner.createWorkflow("order", "order-1", "Approval", "/", null, null, "no");
        runner.finishUserTask(id, "approve", "ann", "ok", singletonMap("approved", true));
        System.out.println(runner.getWorkflowInfo(id) + "\n" + runner.getTaskInfosByWorkflowId(id) + "\n" + runner.toSvg(id));
        // The context is closed before the server stops; stop(0) waits no time for exchanges still
        // open.
        context.close();
        server.stop(0);
    }
}
