package com.ai.bmg.bcof.engine;

import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/** The RestTemplate that calls the back end. */
public class TGFRestTemplate extends RestTemplate
{
    public TGFRestTemplate(ClientHttpRequestFactory requestFactory)
    {
        super(requestFactory);
    }
}
