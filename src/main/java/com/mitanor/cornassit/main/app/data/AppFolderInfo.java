/*
 * Holds one folder entry's display data. Its position arrives as text and is parsed on each read,
 * giving 0 when it is missing or not a number.
 */
package com.mitanor.cornassit.main.app.data;

import java.util.List;

public class AppFolderInfo {
    
    public String bgColor;
    public List<String> iconUrlSmall;
    public String iconUrlLarge;
    public String name;
    public String modulesId;
    public String cornerUrl;
    
    private String position;
    
    public int getPosition() {
        int position = 0;
        try {
            position = Integer.parseInt(this.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

}
