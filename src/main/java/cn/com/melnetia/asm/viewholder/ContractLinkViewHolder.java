/*
 * Shows two fixed web links as highlighted clickable text, each opening the in-app web route with
 * its URL and a title. The links are set up once in the constructor through
 * TextHelper.highlightRange, so bindItem has nothing to do.
 */
package cn.com.melnetia.asm.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.main.util.TextHelper;

import com.alibaba.android.arouter.launcher.ARouter;

public class ContractLinkViewHolder extends BaseDataViewHolder{

    private Context context;

    private TextView companyLink;
    private TextView branchLink;

    public ContractLinkViewHolder(Context context, View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        this.context = context;

        companyLink = (TextView)itemView.findViewById(R.id.tv_contract_huajie);
        branchLink = (TextView)itemView.findViewById(R.id.tv_contract_huajie_zn);

        String companyLinkUrl = String.format("http://www.company.example");
        String branchLinkUrl = String.format("http://www.company-branch.example");

        // The highlight spans the whole string, index 0 to its length, in the title blue color;
        // the span's click listener opens the "/ui/web" route with WWW_URL and WWW_TITLE extras.
        TextHelper.highlightRange(companyLinkUrl,0,companyLinkUrl.length(), R.color.textColor_title_blue, true, companyLink, new TextHelper.OnSpanClickListener() {
            @Override
            public void onClick(View view) {

                ARouter.getInstance().build("/ui/web")
                        .withString("WWW_URL", "http://www.company.example")
                        .withString("WWW_TITLE", "示例总公司")
                        .navigation();
            }
        });

        TextHelper.highlightRange(branchLinkUrl,0,branchLinkUrl.length(), R.color.textColor_title_blue, true, branchLink, new TextHelper.OnSpanClickListener() {
            @Override
            public void onClick(View view) {

                ARouter.getInstance().build("/ui/web")
                        .withString("WWW_URL", "http://www.company-branch.example")
                        .withString("WWW_TITLE", "示例分公司")
                        .navigation();
            }
        });


        // Taps on the row outside the link text go to the base class's item listener.
        itemView.setOnClickListener(this);

    }

    @Override
    public void bindItem(DataModel model, int position) {


    }




}
