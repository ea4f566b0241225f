/*
 * Serializable holder of four text fields for one coin reward entry: cornGrain, iconUrl, nickName
 * and addTime.
 */
package com.mitanor.cornassit.main.cornfield.data.bean;

import java.io.Serializable;

public class CoinRewardInfo implements Serializable{

    private static final long serialVersionUID = 8569553675514170786L;
    public String cornGrain;
    public String iconUrl;
    public String nickName;
    public String addTime;

}
