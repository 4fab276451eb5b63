/*
 * One entry of the phrase list, either a phrase or a group header, with a text codec for storage.
 * toMyString writes key@:value fields joined by ^:, and parseString reads such a string back into
 * this object.
 */
package com.sydatro.phrases;

public class ListItem { 
     int id;
     String text;
     boolean isGroup;

     public ListItem() {
         this.id = -1;
         this.text = "";
         this.isGroup=false;
     }

     public ListItem(int id, String text, boolean isGroup) {
         this.id = id;
         this.text = text;
         this.isGroup=isGroup;
     }

     public ListItem(int id, String text) {
         this.id = id;
         this.text = text;
         this.isGroup=false;
     }

     public ListItem(ListItem item) {
         this.id = item.id;
         this.text = item.text;
         this.isGroup = item.isGroup;
     }

     @Override
     public String toString() {
         return this.text;
     }

     /**
      * Example: id 5, text "Hi", a group, gives id@:5^:text@:Hi^:isGroup@:1.
      */
     public String toMyString() {
         String v = ""; 
         v += "id@:"+Integer.toString(this.id);
         v += "^:"; 
         v += "text@:"+this.text;
         v += "^:"; 
         v += "isGroup@:" + ((this.isGroup)?Integer.toString(1):Integer.toString(0));
         return v; 
     }


     /**
      * Same layout, but the text is replaced by its length; for example, "Hi" yields ...(2 chars).
      * Feeding this to parseString would store that placeholder as the text.
      */
     public String toMyString2() {
         String v = ""; 
         v += "id@:"+Integer.toString(this.id);
         v += "^:"; 
         v += "text@:< ... phrase/group here...("+Integer.toString(this.text.length())+" chars)";
         v += "^:"; 
         v += "isGroup@:" + ((this.isGroup)?Integer.toString(1):Integer.toString(0));
         return v; 
     }

     public void parseString(String st) {
         int i;

         // Text survives a round trip only if it contains neither ^: nor @:, since both act as
         // separators here.
         String[] value_all = st.split("\\^\\:"); 
         for (i = 0; i < value_all.length; i++) {
             // Limit -1 keeps a trailing empty value, so text@: gives empty text instead of a
             // one-element array.
             String[] kv_pair = value_all[i].split("\\@\\:", -1); 
             // Unknown keys are skipped, keys that are absent keep their current values, and a
             // non-numeric id makes parseInt throw NumberFormatException.
             if (kv_pair[0].equals("id")){
                 this.id = Integer.parseInt(kv_pair[1]);
             } else {
                 if (kv_pair[0].equals("text")) {
                     this.text = kv_pair[1];
                 } else {
                     if (kv_pair[0].equals("isGroup")) {
                         // Any value other than 1 means false.
                         if (kv_pair[1].equals("1")) {
                             this.isGroup = true;
                         } else {
                             this.isGroup = false;
                         }
                     }
                 }
             }
         }
     }

}
