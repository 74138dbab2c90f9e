package com.ai.bmg.bcof.engine;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The settings, which are the JVM's system properties, and the loggers. */
public class ContextFactory
{
    public static Map<String, Object> getEnv()
    {
        return (Map) System.getProperties();
    }

    public static Logger getLogger(Class clazz)
    {
        return LoggerFactory.getLogger(clazz);
    }
}
