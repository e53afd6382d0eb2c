/*
 * Orders strings alphabetically without regard to letter case, so "apple" sorts before "Banana";
 * null arguments throw.
 */
package com.first.work.base.ui.assortview;

import java.util.Comparator;

/**
 * <p>Title:忽略大小写的字符串排序  </p>
 */
public class LanguageComparator_EN  implements Comparator<String> {    
    
    public int compare(String ostr1, String ostr2) {    
       
            return ostr1.compareToIgnoreCase(ostr2);  
    }    
    
}
