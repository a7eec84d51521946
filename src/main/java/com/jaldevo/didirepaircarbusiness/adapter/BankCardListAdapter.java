/*
 * Shows a list of bank cards as rows, each with the bank name, one fixed card-type label, the last
 * four digits of the card number and a fixed background drawable. getView reuses recycled rows
 * through a ViewHolder stored as the row's tag, so the findViewById lookups run only once per
 * inflated row. The adapter keeps a reference to the list it is given rather than a copy.
 */
package com.jaldevo.didirepaircarbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.BankListBean;

import java.util.List;

public class BankCardListAdapter extends BaseAdapter {
    private Context context;
    private List<BankListBean.BankCard> bankCards;

    public BankCardListAdapter(Context context, List<BankListBean.BankCard> bankCards) {
        this.context = context;
        this.bankCards = bankCards;
    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows the slot and not the card when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views are cached in a holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lv_item_bank_cark_list, null);
            holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.tv_bank_type = (TextView) convertView.findViewById(R.id.tv_bank_type);
            holder.iv_bank_logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
            holder.tv_bank_num = (TextView) convertView.findViewById(R.id.tv_bank_num);
            holder.rl_background = (RelativeLayout) convertView.findViewById(R.id.rl_background);
            convertView.setTag(holder);
        } else {
            // The holder was attached as the tag when this row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        BankListBean.BankCard bankCard = bankCards.get(position);
        holder.tv_bank_name.setText(bankCard.getBank_name());
        // Every card gets the same label; the card type is not read from the bean.
        holder.tv_bank_type.setText("储蓄卡");
        String bankNum = bankCard.getBank_no();
        // Keeps the last four characters: for "123456789" (length 9) this is substring(5, 9),
        // giving "6789". A number shorter than four characters makes substring throw.
        String lastFour = bankNum.substring(bankNum.length() - 4, bankNum.length());
        holder.tv_bank_num.setText(lastFour);
        holder.rl_background.setBackgroundResource(R.drawable.shape_ban_list);
        return convertView;
    }

    class ViewHolder {
        TextView tv_bank_name, tv_bank_type, tv_bank_num;
        ImageView iv_bank_logo;
        RelativeLayout rl_background;
    }
}
