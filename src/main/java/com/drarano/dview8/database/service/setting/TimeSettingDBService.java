/*
 * Contract for looking up a numeric time setting by its name.
 */
package com.drarano.dview8.database.service.setting;

public interface TimeSettingDBService {

   Long queryByName(String name); 

}
