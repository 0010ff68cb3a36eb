/*
 * A version record with plain getters and setters. The version numbers are stored as strings.
 * getVersion and getPushVersion turn v_number and push_v_number into ints, with 0 standing for an
 * empty string.
 */
package com.jalratra.gczj.module.home.bean;

public class VersionCode {

    private int id;
    //名称
    private String name;
    private int type;
    /**
     * Kept as text so it can hold what the record supplies. getVersion parses it when a number is
     * needed.
     */
    private String v_number;
    private int terminal;
    private String url;
    private int push_type;
    private String push_at;
    private int push_scope;
    private String push_v_number;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setV_number(String v_number) {
        this.v_number = v_number;
    }

    public String getV_number() {
        return v_number;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_at(String push_at) {
        this.push_at = push_at;
    }

    public String getPush_at() {
        return push_at;
    }

    public void setPush_scope(int push_scope) {
        this.push_scope = push_scope;
    }

    public int getPush_scope() {
        return push_scope;
    }

    public void setPush_v_number(String push_v_number) {
        this.push_v_number = push_v_number;
    }

    public String getPush_v_number() {
        return push_v_number;
    }

    /**
     * The string "12" gives 12 and "" gives 0. Integer.parseInt only accepts an optionally signed
     * integer in base 10, so text such as "1.2" throws NumberFormatException.
     */
    public int getVersion(){
        if(!v_number.isEmpty())
        return Integer.parseInt(v_number);
        else
            return 0;
    }
    /**
     * This follows the same rules as getVersion, applied to push_v_number. For example, "" gives 0
     * and "7" gives 7.
     */
    public int getPushVersion(){
        if(!push_v_number.isEmpty())
            return Integer.parseInt(push_v_number);
        else
            return 0;
    }
}
