/*
 * Holds a subject module's id, cover image, name, description and order, all as strings.
 */
package com.mitanor.cornassit.main.app.data;

public class SubjectInfo {

    public String modulesId;
    public String coverImg;
    public String name;
    public String description;
    public String orderNum;

}
