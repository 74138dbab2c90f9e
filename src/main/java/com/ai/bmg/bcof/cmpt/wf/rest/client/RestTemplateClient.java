/*
 * Sends HTTP requests through a single shared RestTemplate to a base URL read once from the
 * environment key bcof.http.rest.client_url. The static block must finish before any method runs,
 * and it fixes the URL, the timeouts and the template. Most methods put a controller code and a
 * statement id into a URI template under that URL. getList turns a JSON array reply into typed
 * objects through the shared Jackson ObjectMapper.
 */
package com.ai.bmg.bcof.cmpt.wf.rest.client;

import com.ai.bmg.bcof.engine.*;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class RestTemplateClient{
  
  private static transient Logger log;
  private static RestTemplate restTemplate;
  private static String baseUrl = null;
  private static ObjectMapper mapper = new ObjectMapper();

  
  static{
	  if(baseUrl==null){
		  Map<String,Object> env = ContextFactory.getEnv();
		  baseUrl = (String)env.get("bcof.http.rest.client_url");
	  }
    HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
    // Both timeouts are in milliseconds, so a connection or read that takes longer than one second
    // fails the call with an exception.
    requestFactory.setReadTimeout(1000);
    requestFactory.setConnectTimeout(1000);
    restTemplate = new TGFRestTemplate(requestFactory);
    
    
    log = ContextFactory.getLogger(RestTemplateClient.class);
  }
  
  /**
   * 新增、修改
   */
  public static String mod(BmgControllerEnum md,String sqlStmtId,Object param) throws Exception{
    // RestTemplate fills {controller} and {sql} by key, so code "x" and statement "y" post to
    // baseUrl/x/y, with param as the request body.
    Map<String,Object> uriVariables = new HashMap<String,Object>();
    uriVariables.put("controller", md.getCode());
    uriVariables.put("sql", sqlStmtId);
    return restTemplate.postForObject(baseUrl+"/{controller}/{sql}",param,String.class,uriVariables);
  }
  public static String modList(BmgControllerEnum md,String sqlStmtId,List<?> param) throws Exception{
    Map<String,Object> uriVariables = new HashMap<String,Object>();
    uriVariables.put("controller", md.getCode());
    uriVariables.put("sql", sqlStmtId);
    return restTemplate.postForObject(baseUrl+"/{controller}/{sql}",param,String.class,uriVariables);
  }
  
  /**
   * 删除
   */
  public static boolean del(BmgControllerEnum md,String sqlStmtId,Object... urlVariables){
    // positional values for {controller}, {sql} and {id}
    Object[] uriVariables = new Object[2 + (urlVariables == null ? 0 : urlVariables.length)];
    // The values are positional: code, statement id, then the caller's values. So del(md, "s", 5)
    // fills the template as baseUrl/code/s/5.
    uriVariables[0] = md.getCode();
    uriVariables[1] = sqlStmtId;
    if(urlVariables != null)
      System.arraycopy(urlVariables, 0, uriVariables, 2, urlVariables.length);
    restTemplate.delete(baseUrl+"/{controller}/{sql}/{id}",uriVariables);
    return true;//正常没返回将抛异常
  }
  public static String delete(BmgControllerEnum md,String sqlStmtId,Object... urlVariables){
    // positional values for {controller}, {sql} and {id}
    Object[] uriVariables = new Object[2 + (urlVariables == null ? 0 : urlVariables.length)];
    uriVariables[0] = md.getCode();
    uriVariables[1] = sqlStmtId;
    if(urlVariables != null)
      System.arraycopy(urlVariables, 0, uriVariables, 2, urlVariables.length);
    ResponseEntity<String> re = restTemplate.exchange(baseUrl+"/{controller}/{sql}/{id}", HttpMethod.DELETE, null, String.class, uriVariables);
    // Only statuses that reach this check land here, so a reply of 204 returns the text
    // "error:204" instead of the body.
    if(!HttpStatus.OK.equals(re.getStatusCode()))
      return "error:"+re.getStatusCodeValue();
    return re.getBody();
  }

  /**
   * 查询1条记录
   */
  public static<T> T getOne(BmgControllerEnum md,String sqlStmtId,Map<String,Object> urlVariables,Class clazz) throws Exception{
    // When the caller passes a map, the controller and sql keys are added to that same map. Other
    // keys are only used if the template names them.
    if(urlVariables==null)
      urlVariables = new HashMap<String,Object>();
    urlVariables.put("controller", md.getCode());
    urlVariables.put("sql", sqlStmtId);
    return (T)restTemplate.getForObject(baseUrl+"/{controller}/{sql}", clazz, urlVariables);
  }

  /**
   * 查询1列表
   */
  public static<T> List<T> getList(BmgControllerEnum md,String sqlStmtId,Map<String,Object> urlVariables,Class clazz) throws Exception{
    if(urlVariables==null)
      urlVariables = new HashMap<String,Object>();
    urlVariables.put("controller", md.getCode());
    urlVariables.put("sql", sqlStmtId);
    String retStr = restTemplate.getForObject(baseUrl+"/{controller}/{sql}", String.class, urlVariables);
    // Iterating the parsed node visits the elements of the array, and each one is converted to
    // clazz. An empty array gives an empty list.
    JsonNode json = mapper.readTree(retStr);
    List<T> ret = new LinkedList<T>();
    for(JsonNode j : json){
      ret.add((T)mapper.treeToValue(j, clazz));
    }
    return ret;
  }

  public static Object get(String sqlStmtId,Map<String,Object> params) throws Exception{
    // Each entry in params becomes a query parameter, and {sql} is filled with the statement id
    // before encoding. For example, "q" with {a=1} gives baseUrl/q?a=1.
    UriComponentsBuilder uri = UriComponentsBuilder.fromUriString(baseUrl+"/{sql}");
    if(params != null)
      params.forEach(uri::queryParam);
    return restTemplate.getForObject(uri.buildAndExpand(sqlStmtId).encode().toUri(), String.class);
  }
  
  public static Object post(String sqlStmtId,Map<String,Object> params) throws Exception{
    // Here params is the request body, and the statement id fills {sql} by position.
    return restTemplate.postForObject(baseUrl+"/{sql}", params, String.class, sqlStmtId);
  }
  
  public static Object put(String sqlStmtId,Map<String,Object> params) throws Exception{
    // PUT gives no response body through this call, so null is returned.
    restTemplate.put(baseUrl+"/{sql}", params, sqlStmtId);
    return null;
  }
  
  public static Object delete(String sqlStmtId,Map<String,Object> params) throws Exception{
    // params must be non-null because the sql key is written into it. {id} is taken from the
    // caller's "id" entry.
    params.put("sql", sqlStmtId);
    restTemplate.delete(baseUrl+"/{sql}/{id}", params);
    return null;
  }

}
