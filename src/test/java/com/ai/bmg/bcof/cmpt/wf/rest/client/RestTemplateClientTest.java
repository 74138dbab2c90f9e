/*
 * Tests the static RestTemplateClient calls against the in-memory back end. It covers saving one
 * or many records and reading them back as a list or as one value, and posting, putting and
 * querying a named path. It also covers deleting by id, including the answer when that id is
 * already gone.
 */
package com.ai.bmg.bcof.cmpt.wf.rest.client;

import static com.ai.bmg.bcof.cmpt.wf.rest.client.RestTemplateClient.*;
import static com.ai.bmg.bcof.engine.BmgControllerEnum.WORKFLOW;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ai.bmg.bcof.backend.BackendStub;

class RestTemplateClientTest
{
    @BeforeAll
    static void startBackend() throws Exception
    {
        // Started once for the class and never stopped; its port reaches the client only through
        // this system property.
        System.setProperty("bcof.http.rest.client_url", "http://127.0.0.1:" + BackendStub.start(0).getAddress().getPort());
    }

    /**
     * LinkedHashMap keeps id before name, the key order the expected JSON strings use.
     */
    static Map record(int id, String name)
    {
        Map record = new LinkedHashMap();
        record.put("id", id);
        record.put("name", name);
        return record;
    }

    @Test
    void savedRecordsAreReadBack() throws Exception
    {
        assertEquals("1", mod(WORKFLOW, "save", record(1, "a")));
        // Saving id 1 again replaces the record from the line above, so the list holds b and c
        // only; the answer counts the records sent, here 2.
        assertEquals("2", modList(WORKFLOW, "save", asList(record(1, "b"), record(2, "c"))));
        List<Map> list = getList(WORKFLOW, "find", null, Map.class);
        assertEquals(asList(record(1, "b"), record(2, "c")), list);
        assertEquals(list, getOne(WORKFLOW, "find", null, List.class));
        post("users", record(7, "x"));
        put("users", record(7, "y"));
        post("users", record(8, "z"));
        // The query built from record(7, null) returns only id 7, and the put has replaced its
        // name x by y.
        assertEquals("[{\"id\":7,\"name\":\"y\"}]", get("users", record(7, null)));
    }

    @Test
    void deletingByIdRemovesTheRecord() throws Exception
    {
        modList(WORKFLOW, "save", asList(record(10, "d"), record(11, "e")));
        assertTrue(del(WORKFLOW, "remove", 10));
        assertEquals("1", delete(WORKFLOW, "remove", 11));
        // Deleting an id already removed gives the string error:204 instead of a count.
        assertEquals("error:204", delete(WORKFLOW, "remove", 10));
        post("people", record(5, "f"));
        delete("people", record(5, null));
        assertEquals("[]", get("people", null));
    }
}
