/*
 * Integer codes that tag messages passed between a client and a server side.
 */
package com.ralvetec.cymjoe.klez.step.step.config;

public class Constant {
    //客户端发来的消息
    public final static int MSG_FROM_CLIENT = 0;
    //服务端发来的消息
    public final static int MSG_FROM_SERVER = 1;
    //向服务端请求消息
    public final static int REQUEST_SERVER = 2;

}
