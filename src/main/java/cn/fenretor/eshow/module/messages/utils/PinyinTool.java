/*
 * Converts each contact's name to lowercase pinyin without tones and stores its first letter, or
 * "#", as the contact's title, with a sort key in its simple field. It then appends one header row
 * for each distinct title. setContacts clears and refills the single list this tool owns, so
 * getContacts returns the same list object after every call. Nothing is sorted here: all contacts
 * come first in input order, and the header rows follow in the order their titles were first seen.
 */
package cn.fenretor.eshow.module.messages.utils;

import cn.fenretor.eshow.module.messages.bean.Contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 给联系人填上拼音与首字母，并为每个首字母加一行标题
 */
public class PinyinTool {

    /**
     * One output format, set to lowercase and no tone marks in the constructor, is reused for
     * every character converted.
     */
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();
    private final List<Contact> mContacts = new ArrayList<>();

    public PinyinTool() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public PinyinTool setContacts(List<Contact> contacts) {
        mContacts.clear();
        Set<String> titles = new LinkedHashSet<>();
        for (Contact contact : contacts) {
            String pinyin = toPinyin(contact.getName());
            // An empty pinyin, from a null or empty name, falls to '#'. For example, "张三" gives
            // "zhangsan" with title "z" and simple "zhangsan", while "8ball" gives title "#" and
            // simple "#8ball".
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            String title = first >= 'a' && first <= 'z' ? String.valueOf(first) : "#";
            contact.setTitle(title);
            // 非字母开头的排在 # 组，组内按名字排序
            contact.setSimple(title.equals("#") ? "#" + pinyin : pinyin);
            // The LinkedHashSet keeps a single header per title, in first-seen order, even when
            // many contacts share a letter.
            titles.add(title);
            mContacts.add(contact);
        }
        for (String title : titles) {
            // A header row has null fields and isTitle set, and its simple equals its title. So
            // "z" compares before "zhangsan", and "#" compares before "#8ball".
            Contact titleRow = new Contact(null, null, null);
            titleRow.setTitle(title);
            titleRow.setSimple(title);
            titleRow.setIsTitle(true);
            mContacts.add(titleRow);
        }
        return this;
    }

    public List<Contact> getContacts() {
        return mContacts;
    }

    /**
     * @return 汉字换成拼音，其他字符小写
     */
    private String toPinyin(String name) {
        StringBuilder sb = new StringBuilder();
        // A null name is treated as an empty string, so it yields an empty pinyin.
        for (char c : (name == null ? "" : name).toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式固定为小写无声调，不会出错
            }
            // pinyin4j returns null for a character that is not Chinese, and that character is
            // kept lowercased. For a character with several readings, only the first reading is
            // used.
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }
}
