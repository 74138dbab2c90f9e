package com.ai.bmg.bcof.engine;

/** The back end's controllers, each with its path segment. */
public enum BmgControllerEnum
{
    WORKFLOW("workflow");

    private String code;

    BmgControllerEnum(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }
}
