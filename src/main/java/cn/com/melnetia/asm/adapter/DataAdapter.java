/*
 * Adapts a flat list of DataModel rows to a RecyclerView. Each row's type is used both as the view
 * type and as the key that onCreateViewHolder maps to a holder class and layout. Rows can be
 * swapped wholesale, or a section can be replaced after an anchor row while rows of a matching
 * subtype are dropped. A loading flag controls a single trailing load-more (1001) or load-finished
 * (1002) row. The list methods lock on items, but the replace and remove-section methods send no
 * change notification, so the caller must refresh the view after them. Every holder gets the
 * shared context and click listener, and a few also receive the item action listener.
 */
package cn.com.melnetia.asm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.DataModel;
import cn.com.melnetia.asm.callback.ClickListener;
import cn.com.melnetia.asm.callback.OnItemClickListener;
import cn.com.melnetia.asm.util.Logger;
import cn.com.melnetia.asm.viewholder.AboutHeaderViewHolder;
import cn.com.melnetia.asm.viewholder.BannerViewHolder;
import cn.com.melnetia.asm.viewholder.BaseDataViewHolder;
import cn.com.melnetia.asm.viewholder.CategoryViewHolder;
import cn.com.melnetia.asm.viewholder.ChapterHeaderViewHolder;
import cn.com.melnetia.asm.viewholder.ChapterMoreViewHolder;
import cn.com.melnetia.asm.viewholder.ChapterViewHolder;
import cn.com.melnetia.asm.viewholder.ConsultationAnswerViewHolder;
import cn.com.melnetia.asm.viewholder.ConsultationDetailViewHolder;
import cn.com.melnetia.asm.viewholder.ConsultationViewHolder;
import cn.com.melnetia.asm.viewholder.ContractLinkViewHolder;
import cn.com.melnetia.asm.viewholder.DividerViewHolder;
import cn.com.melnetia.asm.viewholder.DocumentDownloadViewHolder;
import cn.com.melnetia.asm.viewholder.DocumentViewHolder;
import cn.com.melnetia.asm.viewholder.DocumentViewHolder2;
import cn.com.melnetia.asm.viewholder.EmptyViewHolder;
import cn.com.melnetia.asm.viewholder.EmptyViewHolder2;
import cn.com.melnetia.asm.viewholder.FlexItemViewHolder;
import cn.com.melnetia.asm.viewholder.FooterViewHolder;
import cn.com.melnetia.asm.viewholder.HeaderViewHolder;
import cn.com.melnetia.asm.viewholder.HomePageViewHolder;
import cn.com.melnetia.asm.viewholder.KnotViewHolder;
import cn.com.melnetia.asm.viewholder.LeafViewHolder;
import cn.com.melnetia.asm.viewholder.MoreInfoViewHolder;
import cn.com.melnetia.asm.viewholder.NoticeViewHolder;
import cn.com.melnetia.asm.viewholder.PaddingViewHolder;
import cn.com.melnetia.asm.viewholder.PlaceholderViewHolder;
import cn.com.melnetia.asm.viewholder.PointViewHolder;
import cn.com.melnetia.asm.viewholder.ProjectViewHolder;
import cn.com.melnetia.asm.viewholder.RegulationTitleViewHolder;
import cn.com.melnetia.asm.viewholder.ReplyViewHolder;
import cn.com.melnetia.asm.viewholder.SearchResultViewHolder;
import cn.com.melnetia.asm.viewholder.SearchResultViewHolder2;
import cn.com.melnetia.asm.viewholder.SearchResultViewHolder3;
import cn.com.melnetia.asm.viewholder.SearchViewHolder;
import cn.com.melnetia.asm.viewholder.SimpleClickViewHolder;
import cn.com.melnetia.asm.viewholder.SpacerViewHolder;
import cn.com.melnetia.asm.viewholder.SplitterViewHolder;
import cn.com.melnetia.asm.viewholder.ToolbarViewHolder;
import cn.com.melnetia.asm.viewholder.UpdateRecordViewHolder;
import cn.com.melnetia.asm.viewholder.UserMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
	private Context context;

    /**
     * Handed only to holders for types 34, 38, 120, 121, 130, 140 and 142. Holders keep the
     * reference they got at creation, so replacing the listener later does not reach holders
     * already built.
     */
    private ClickListener itemActionListener;
    private OnItemClickListener clickListener;
    /**
     * True from adding a trailing 1001 or 1002 row until removeLoadingItem runs, and while it is
     * true every add method does nothing. Switching from the loading row to the finished row
     * therefore needs removeLoadingItem first.
     */
    private boolean loading = false;

    /**
     * Public and returned by getItems, so outside code can change it without taking the lock that
     * the methods here use.
     */
    public List<DataModel> items = new ArrayList<>();

	/**
	 * Matches on subtype, while the replace methods find their anchor by type, so the anchor row
	 * survives unless its own subtype is also 103. Matches are collected first and removed
	 * afterwards because removing inside the for-each would throw ConcurrentModificationException.
	 */
	private void removeSubtype103Items() {
		synchronized(this.items) {
			List<DataModel> deletes = new ArrayList<>();
			for(DataModel dataModel : this.items) {
				if (dataModel.subtype == 103)
					deletes.add(dataModel);
			}

			this.items.removeAll(deletes);
		}
	}

	/**
	 * Same collect-then-remove pattern as for subtype 103, keyed on subtype 99.
	 */
	private void removeSubtype99Items() {
		synchronized(this.items) {
			List<DataModel> deletes = new ArrayList<>();
			for(DataModel dataModel : this.items) {
				if (dataModel.subtype == 99)
					deletes.add(dataModel);
			}

			this.items.removeAll(deletes);
		}
	}

	/**
	 * Same collect-then-remove pattern, keyed on subtype 101.
	 */
	private void removeSubtype101Items() {
		synchronized(this.items) {
			List<DataModel> deletes = new ArrayList<>();
			for(DataModel dataModel : this.items) {
				if (dataModel.subtype == 101)
					deletes.add(dataModel);
			}

			this.items.removeAll(deletes);
		}
	}

    /**
     * The inflater is built once from the given context, and every holder receives that same
     * context.
     */
    public DataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
		this.context = context;
    }

    public List<DataModel> getItems() {
        return this.items;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemActionListener(ClickListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

	/**
	 * The message goes into the row's object for the load-finished holder built for type 1002.
	 * notifyItemInserted is followed by notifyDataSetChanged, which rebinds the whole list anyway.
	 * Any exception is printed and swallowed.
	 */
	public void addLoadFinishedWithText(String message) {
		try {
			if (!this.loading) {
				this.loading = true;
				DataModel heardDataModel = new DataModel.Builder().type(1002).object(message).builder();
				this.items.add(heardDataModel);
				this.notifyItemInserted(this.items.size() - 1);
				this.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Clears and refills under the lock without notifying. A null list makes addAll throw
     * NullPointerException after items has already been cleared. loading is left as it was, so if
     * it was true the next add call is still skipped.
     */
    public void replaceItems(List<DataModel> items) {
    	synchronized(this.items) {
			this.items.clear();
			this.items.addAll(items);
		}
    }

    /**
     * Appends an empty type 1001 row, drawn by HeaderViewHolder with the load-more layout.
     */
    public void addLoadingItem() {
		Logger.logError("法规汇编_", "添加加载等待.");
    	try {
			if (!this.loading) {
				this.loading = true;
				DataModel heardDataModel = new DataModel.Builder().type(1001).builder();
				this.items.add(heardDataModel);
				this.notifyItemInserted(this.items.size() - 1);
				this.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Does exactly what replaceItems does, with the same lock and the same lack of notification.
     */
    public void resetItems(List<DataModel> items) {
		synchronized(this.items) {
			this.items.clear();
			this.items.addAll(items);
		}
	}

    /**
     * Same as addLoadFinishedWithText, but the 1002 row carries no object.
     */
    public void addLoadFinished() {
		try {
			if (!this.loading) {
				this.loading = true;
				DataModel heardDataModel = new DataModel.Builder().type(1002).builder();
				this.items.add(heardDataModel);
				this.notifyItemInserted(this.items.size() - 1);
				this.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * 移除子类型为103的条目，并把新列表插入到第一个类型为103的条目之后；新列表为空时只做移除。
	 * @param newItems 新的条目列表
	 */
	public void replaceAfterType103(List<DataModel> newItems) {
		synchronized(this.items) {
			if (newItems != null && newItems.size() > 0) {
				int i = 0;
				// Example: rows A(type 30), B(type 103), C(type 35, subtype 103), D(type 35) give
				// i = 1. C is removed, then the new rows go in at index 2, giving A, B, new rows,
				// D.
				while(i < this.items.size() && this.items.get(i).type != 103) {
					++i;
				}

				// With no type 103 row, i equals the size and nothing changes, not even the
				// removal of old subtype 103 rows. Only an empty or null newItems removes them
				// without an anchor.
				if (i < this.items.size()) {
					removeSubtype103Items();

					// addAll at an index keeps the new rows in their own list order.
					this.items.addAll(i + 1, newItems);
				}
			} else {
				removeSubtype103Items();
			}
		}
	}

    /**
     * Removes the last row only when it is a 1001 or 1002 row. If another row was appended after
     * it, the flag is still cleared and that loading row stays.
     */
    public void removeLoadingItem() {
		Logger.logError("法规汇编_", "移除加载等待.");
    	try {
			if (this.loading) {
				this.loading = false;
				// On an empty list the index is -1 and get throws. The exception is printed, and
				// loading has already been set to false.
				int position = this.items.size() - 1;
				DataModel viewModel = this.items.get(position);
				if (viewModel != null && (viewModel.type == 1001 || viewModel.type == 1002)) {
					this.items.remove(position);
					// Only this single removal is announced, unlike the add methods, which also
					// call notifyDataSetChanged.
					this.notifyItemRemoved(position);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * 移除子类型为99的条目，并把新列表插入到第一个类型为99的条目之后；新列表为空时只做移除。
	 * @param newItems 新的条目列表
	 */
	public void replaceAfterType99(List<DataModel> newItems) {
		synchronized(this.items) {
			if (newItems != null && newItems.size() > 0) {
				int i = 0;
				while(i < this.items.size() && this.items.get(i).type != 99) {
					++i;
				}

				if (i < this.items.size()) {
					removeSubtype99Items();

					this.items.addAll(i + 1, newItems);
				}
			} else {
				removeSubtype99Items();
			}
		}
	}

	/**
	 * 移除子类型为101的条目，并把新列表插入到第一个类型为101的条目之后；新列表为空时只做移除。
	 * @param newItems 新的条目列表
	 */
	public void replaceAfterType101(List<DataModel> newItems) {
		synchronized(this.items) {
			if (newItems != null && newItems.size() > 0) {
				int i = 0;
				while(i < this.items.size() && this.items.get(i).type != 101) {
					++i;
				}

				if (i < this.items.size()) {
					removeSubtype101Items();

					this.items.addAll(i + 1, newItems);
				}
			} else {
				removeSubtype101Items();
			}
		}
	}

    @Override
    public int getItemCount() {
    	// Locked so the count agrees with a replace running on another thread.
    	synchronized (this.items) {
			return this.items.size();
		}
    }

    @Override
    public int getItemViewType(int position) {
    	synchronized(this.items) {
			// The row's type is returned unchanged as the view type, so it has to match a case in
			// onCreateViewHolder or it falls to the default holder.
			return this.items.get(position).type;
		}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	// The cast requires every holder from onCreateViewHolder to be a BaseDataViewHolder. Any
    	// other class would throw ClassCastException here.
    	synchronized (this.items) {
			((BaseDataViewHolder) holder).bindItem(this.items.get(position), position);
		}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default label sits among the cases but still catches every unlisted type. For
        // example, type 7 and type 0 both get FlexItemViewHolder with the unknown layout.
        switch(viewType) {
            case 2:
                return new BannerViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_loop_banner, parent, false), this.clickListener);
            case 10:
                return new SearchViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_main_search, parent, false), this.clickListener);
			case 40:
				return new RegulationTitleViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_enterprise_regulation_homepage, parent, false), this.clickListener);
			case 102:
				return new SpacerViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_enterprise_regulation_header, parent, false), this.clickListener);
			case 104:
				return new PlaceholderViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_custom_regulation_header, parent, false), this.clickListener);
			// 1000 uses EmptyViewHolder2 with the empty layout, separate from type 100's
			// EmptyViewHolder.
			case 1000:
				return new EmptyViewHolder2(this.context, inflater.inflate(R.layout.recycleview_item_empty, parent, false), this.clickListener);
            case 0:
            default:
                return new FlexItemViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_unknown, parent, false), this.clickListener);
			// 1001 and 1002 are the trailing rows managed through the loading flag.
			case 1001:
				return new HeaderViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_load_more, parent, false), this.clickListener);
			case 1002:
				return new MoreInfoViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_load_finished, parent, false), this.clickListener);
			case 31:
				return new ChapterHeaderViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_chapter_header, parent, false), this.clickListener);
			case 32:
				return new ChapterViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_chapter, parent, false), this.clickListener);
			case 33:
				return new ChapterMoreViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_chapter_more, parent, false), this.clickListener);
			case 34:
				return new KnotViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_knot, parent, false), this.clickListener, this.itemActionListener);
			case 100:
				return new EmptyViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_header, parent, false), this.clickListener);
			case 35:
				return new LeafViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_leaf, parent, false), this.clickListener);
			// 36 and 39 inflate the same search result layout into different holders.
			case 36:
				return new SearchResultViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_search_result, parent, false), this.clickListener);
			case 38:
				return new SearchResultViewHolder3(this.context, inflater.inflate(R.layout.recycleview_item_regulation_browser, parent, false), this.clickListener, this.itemActionListener);
			case 39:
				return new SearchResultViewHolder2(this.context, inflater.inflate(R.layout.recycleview_item_regulation_search_result, parent, false), this.clickListener);
			// 103, 101 and 99 are the anchor types for the replaceAfter methods, and all three use
			// the flag layout.
			case 103:
				return new ToolbarViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_flag, parent, false), this.clickListener);
			case 101:
				return new DividerViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_flag, parent, false), this.clickListener);
			case 99:
				return new FooterViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_flag, parent, false), this.clickListener);
			case 30:
				return new HomePageViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_homepage, parent, false), this.clickListener);
			case 37:
				return new UpdateRecordViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_update_record, parent, false), this.clickListener);
			case 50:
				return new AboutHeaderViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_about_header, parent, false), this.clickListener);
			case 53:
				return new ContractLinkViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_project_about_link, parent, false), this.clickListener);
			case 54:
				return new SimpleClickViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_wechat, parent, false), this.clickListener);
			case 51:
				return new PaddingViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_project_header, parent, false), this.clickListener);
			case 52:
				return new ProjectViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_project, parent, false), this.clickListener);
			case 60:
				return new UserMessageViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_user_message, parent, false), this.clickListener);
			case 80:
				return new NoticeViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_notice, parent, false), this.clickListener);
			case 140:
				return new ConsultationDetailViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_consultation_main, parent, false), this.clickListener, this.itemActionListener);
			case 141:
				return new ReplyViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_consultation_replay, parent, false), this.clickListener);
			case 142:
				return new ConsultationAnswerViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_consultation_replay_editable, parent, false), this.clickListener, this.itemActionListener);
			case 130:
				return new ConsultationViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_consultation, parent, false), this.clickListener, this.itemActionListener);
			case 150:
				return new PointViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_point, parent, false), this.clickListener);
			case 110:
				return new DocumentViewHolder2(this.context, inflater.inflate(R.layout.recycleview_item_document_trans, parent, false), this.clickListener);
			// 120 and 121 share one layout, bound by DocumentViewHolder and
			// DocumentDownloadViewHolder respectively.
			case 120:
				return new DocumentViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_exchage, parent, false), this.clickListener, this.itemActionListener);
			case 121:
				return new DocumentDownloadViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_regulation_exchage, parent, false), this.clickListener, this.itemActionListener);
			case 169:
				return new SplitterViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_splitter, parent, false), this.clickListener);
			case 81:
				return new CategoryViewHolder(this.context, inflater.inflate(R.layout.recycleview_item_category_banner, parent, false), this.clickListener);
        }
    }
}
