/*
 * Shows a list of Withdraw records in a RecyclerView, one transaction_view row each.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its five text views once.
 * onBindViewHolder then fills those views from the record at the given position, colouring the
 * status and turning the point count into a rupee amount. The adapter keeps the list it was given
 * rather than a copy.
 */
package com.miledor.scratchcouponearnmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miledor.scratchcouponearnmoney.R;
import com.miledor.scratchcouponearnmoney.model.Withdraw;

import java.util.ArrayList;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {
    private ArrayList<Withdraw> withdrawArrayList;
    private Context context;

    public TransactionsAdapter(ArrayList<Withdraw> arrayList, Context context) {
        this.withdrawArrayList = arrayList;
        this.context = context;
    }

    @Override
    public TransactionsAdapter.ViewHolder onCreateViewHolder( ViewGroup parent,
                                                             int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( TransactionsAdapter.ViewHolder holder, int position) {
            Withdraw obj = withdrawArrayList.get(position);
            holder.date.setText(obj.getDate());
            holder.status.setText(obj.getStatus());
            // Only a status equal to "pending", ignoring case, gets the yellow background; every
            // other value gets the green one.
            if (obj.getStatus().equalsIgnoreCase("pending")) {
                holder.status.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_backgrond_for_status));
            } else {
                holder.status.setBackground(ContextCompat.getDrawable(context, R.drawable.green_backgrond_for_status));
            }
            String pointStr = obj.getPoints();
            // Points must be a decimal integer string, or parseInt throws NumberFormatException
            // and the row fails to bind.
            int points = Integer.parseInt(pointStr);
            // Each point is worth 0.002 rupees, so "500" gives 1.0 and the row shows "₹ 1.0"; the
            // double is printed unrounded.
            double earning = 0.002 * points;
            holder.earning.setText("₹ " + String.valueOf(earning));
            // The points are shown with a leading minus, so "500" appears as "-500".
            holder.points.setText("-" + pointStr);
            holder.upiId.setText(obj.getPaymentDetail());
    }

    @Override
    public int getItemCount() {
        return withdrawArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView status, date, upiId, earning, points;

        public ViewHolder( View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
            upiId = itemView.findViewById(R.id.upi_id);
            earning = itemView.findViewById(R.id.earned_money);
            points = itemView.findViewById(R.id.earned_points);

        }
    }
}
