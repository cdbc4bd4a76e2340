/*
 * An exception that can carry a PushMessage2 result, an int code that stays 0 until a(int) sets
 * it, and two strings. The overloaded short-named accessors pair up so that b(String) writes field
 * a and c() reads it back.
 */
package com.meizu.cloud.pushsdk.c.b;

import unnamed.PushMessage2;

public class a extends Exception {
    public String a;
    public String c;
    public int b = 0;
    public PushMessage2 d;

    public a(){

    }
    public a(Throwable th){
        super(th);
    }
    public a(PushMessage2 result){
        this.d = result;
    }

    public PushMessage2 a() {
        return d;
    }
    public void a(int value) {
        this.b = value;
    }
    public void a(String value) {
        this.c = value;
    }
    public int b() {
        return b;
    }
    public void b(String value) {
        a = value;
    }
    public String c() {
        return a;
    }

}
