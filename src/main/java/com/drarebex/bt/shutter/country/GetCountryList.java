/*
 * Flattens the country list that SMSSDK returns, grouped by initial character, into Country
 * objects with a name, a dialing code prefixed with a plus sign, and a sort letter taken from the
 * first letter of the name's pinyin. Each call rebuilds the list from scratch, and the method
 * argument is ignored.
 */
package com.drarebex.bt.shutter.country;

import cn.smssdk.SMSSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class GetCountryList {
    private CharacterParser characterParser;
    private ArrayList<Country> dataList;
    private HashMap<Character, ArrayList<String[]>> first;
    private ArrayList<String[]> second;


    /**
     * 获取国家列表，并按首字母（大写）设置排序字母
     *
     * @param country 未使用，国家列表取自 SMSSDK
     * @return 国家列表
     */
    public ArrayList<Country> getCountry(HashMap<Character, ArrayList<String[]>> country) {
        characterParser = CharacterParser.getInstance();
        dataList = new ArrayList<>();
        first = SMSSDK.getGroupedCountryList();
 /*获取国家列表返回的是以首字母分组的HashMap<Character,ArrayList<String[]>>结构体，这里通过遍历的方式
  将其逐条转换为Country对象。*/

        for (Character temp : first.keySet()) {
            //first.keySet()获取首字母集合

            second = first.get(temp); // 获取值
            // The order follows the HashMap's key iteration, so the returned list is not sorted by
            // letter.
            for (int i = 0; i < second.size(); i++) {
                String[] array = second.get(i);
                Country c = new Country();
                c.setCountry(array[0]);
                // array[0] holds the name and array[1] the code; for example, a code of 86 becomes
                // "+86".
                c.setCountryCode("+" + array[1]);
                String sortString = characterParser.getSelling(array[0]).substring(0, 1).toUpperCase();
                //利用汉字转拼音工具，将汉字截取首字母
                if (sortString.matches("[A-Z]")) {      //过滤特殊字符
                    c.setSortLetters(sortString);

                } else {
                    c.setSortLetters("#");
                }
                dataList.add(c);
            }
        }
        return dataList;
    }


}
